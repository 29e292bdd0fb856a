/*
 * Maps numeric command IDs to full request URLs on one configured server and names the field keys
 * used in requests and responses. getCommandURL is the entry point: on its first call it has
 * loadCommandURL build a table in which every relative URI has been passed through getFullURL, and
 * it caches that table in a static map. Later calls read the cached map.
 */
package com.torrono.kalaok.model;

import java.util.HashMap;

public class KalaOKProtocol {
    /**
     * SERVER_HOST and SERVER_URL_FMT together form the base URL; since the command table is
     * cached, changing either after the first getCommandURL call does not change later lookups.
     */
    public static String SERVER_HOST = "app.vendor.example:5678";
	public static String SERVER_DOMAIN = "vendor.example";
	
	/**
	 * The single %s is filled with SERVER_HOST; the format has no trailing slash because
	 * getFullURL adds one itself.
	 */
	public static String SERVER_URL_FMT = "http://%s";
	
	/**
	 * Key strings for the fields of requests and responses.
	 */
	public static String FIELD_USER_ID = "user_id";
	public static String FIELD_USER_PWD = "user_pwd";
	public static String FIELD_RESULT = "result";
	public static String FIELD_TYPE = "type";
	public static String FIELD_CODE_SPEED = "code_speed";
	public static String FIELD_FORMAT = "format";
	public static String FIELD_SONG_INFO = "song_info";
	public static String FIELD_SINGER_INFO = "singer_info";
	public static String FIELD_TOPIC_INFO = "topic_info";
	public static String FIELD_FAV_CODE = "fav_code";
	public static String FIELD_TOPIC_CLASS = "topic_class";
	public static String FIELD_TOPIC_CODE = "topic_code";
	public static String FIELD_PAGE_CODE = "page_code";
	public static String FIELD_PAGE_ROW = "page_row";
	public static String FIELD_PAGE_COUNT = "page_count";
	public static String FIELD_MEDIA_CODE = "media_code";
	public static String FIELD_SPELL_KEY = "spell_key";
	public static String FIELD_SPELL_VALUE = "spell_value";
	public static String FIELD_WORDS_NUM = "words_num";
	public static String FIELD_RECOMMEND_PAGE = "recommend_page";
	public static String FIELD_RECOMMEND_AREA = "recommend_area";
	public static String FIELD_RESOLUTION = "resolution";
	public static String FIELD_RECOMMEND_INFO = "recommend_info";
	public static String FIELD_SINGER_ID = "singer_id";
	/**
	 * The key for the concert name is the string title, not concert_name.
	 */
	public static String FIELD_CONCERT_NAME = "title";
	public static String FIELD_CODE = "code";
	public static String FIELD_SOURCE = "source";
	public static String FIELD_LENGTH = "length";
	
	/**
	 * Command IDs run consecutively from 1 to 18 and are the keys of the URL table built by
	 * loadCommandURL.
	 */
	public static int CMD_USER_LOGIN = 1;
	public static int CMD_FAVORITE_QUERY = 2;
	public static int CMD_FAVORITE_ADD = 3;
	public static int CMD_FAVORITE_DELETE = 4;
	
	public static int CMD_MUSIC_TOPIC_QUERY = 5;
	public static int CMD_MUSIC_SONG_LIST_QUERY = 6;
	public static int CMD_MUSIC_SONG_QUERY = 7;
	
	public static int CMD_MUSIC_SPELL_SEARCH = 8;
	public static int CMD_MUSIC_SINGER_SEARCH = 9;
	public static int CMD_MUSIC_SONG_SEARCH = 10;
	public static int CMD_MUSIC_WORDS_NUM_SEARCH = 11;
	public static int CMD_MUSIC_GET_SONG_RAND = 12;
	public static int CMD_FORM_RECOMMEND = 13;
	public static int CMD_MUSIC_SONG_FROM_SINGER = 14;
	public static int CMD_CONCERT_SEARCH = 15;
	public static int CMD_LOG_ADDVOD = 16;
	public static int CMD_INTELLIGENT_RECOMMEND = 17;
	public static int CMD_LOG_ADDACCESS = 18;
	
	/**
	 * Paths relative to the server root; loadCommandURL turns each one into a full URL through
	 * getFullURL.
	 */
	public static String URI_USER_LOGIN = "user/login_auto";
	public static String URI_FAVORITE_QUERY = "favorite/query";
	public static String URI_FAVORITE_ADD = "favorite/add";
	public static String URI_FAVORITE_DELETE = "favorite/delete";
	
	public static String URI_MUSIC_TOPIC_QUERY = "music/query_topic";
	public static String URI_MUSIC_SONG_LIST_QUERY = "music/query_list";
	public static String URI_MUSIC_SONG_QUERY = "music/query_list_from_id";	
	public static String URI_MUSIC_SPELL_SEARCH = "music/search_general";
	public static String URI_MUSIC_SINGER_SEARCH = "music/search_singer";
	public static String URI_MUSIC_SONG_SEARCH = "music/search_song";
	public static String URI_MUSIC_WORDS_NUM_SEARCH = "music/search_words_num";
	public static String URI_MUSIC_GET_SONG_RAND = "music/get_song_rand";
	
	public static String URI_FORM_RECOMMEND = "form/get_recommend";
	
	public static String URI_MUSIC_SONG_FROM_SINGER = "music/get_song_from_singer";
	
	public static String URI_CONCERT_SEARCH = "concert/query";
	
	public static String URI_LOG_ADDVOD = "log/addvod";
	public static String URI_INTELLIGENT_RECOMMEND = "music/intelligent-recommend";
	public static String URI_LOG_ADDACCESS = "log/addaccess";
	
	// relative URIs are prefixed with the server base URL and a '/'
	protected static String getFullURL(String strURI){
		String strResult = strURI;
		if(strResult == null){
			strResult = String.format(SERVER_URL_FMT, SERVER_HOST);
		}	
		else if(strResult.startsWith("http://") == false){
			StringBuilder strBuilder = new StringBuilder(String.format(SERVER_URL_FMT, SERVER_HOST));
			strBuilder.append("/");
			strBuilder.append(strURI);
			strResult = strBuilder.toString();
		}
		return strResult;
	}
	
	/**
	 * Cache from command ID to full URL; it stays null until the first getCommandURL call fills
	 * it.
	 */
	protected static HashMap<Integer, String> m_hashCommandURL;
	/**
	 * Builds a new map with one entry for each of the 18 command IDs, resolving every URI against
	 * the host as it is at that moment.
	 */
	protected static HashMap<Integer, String> loadCommandURL(){
		HashMap<Integer, String> hashResult = new HashMap<Integer, String>();
		hashResult.put(CMD_USER_LOGIN, getFullURL(URI_USER_LOGIN));
		hashResult.put(CMD_FAVORITE_QUERY, getFullURL(URI_FAVORITE_QUERY));
		hashResult.put(CMD_FAVORITE_ADD, getFullURL(URI_FAVORITE_ADD));
		hashResult.put(CMD_FAVORITE_DELETE, getFullURL(URI_FAVORITE_DELETE));
		hashResult.put(CMD_MUSIC_TOPIC_QUERY, getFullURL(URI_MUSIC_TOPIC_QUERY));
		hashResult.put(CMD_MUSIC_SONG_LIST_QUERY, getFullURL(URI_MUSIC_SONG_LIST_QUERY));
		hashResult.put(CMD_MUSIC_SONG_QUERY, getFullURL(URI_MUSIC_SONG_QUERY));
		hashResult.put(CMD_MUSIC_SPELL_SEARCH, getFullURL(URI_MUSIC_SPELL_SEARCH));
		hashResult.put(CMD_MUSIC_SINGER_SEARCH, getFullURL(URI_MUSIC_SINGER_SEARCH));
		hashResult.put(CMD_MUSIC_SONG_SEARCH, getFullURL(URI_MUSIC_SONG_SEARCH));
		hashResult.put(CMD_MUSIC_WORDS_NUM_SEARCH, getFullURL(URI_MUSIC_WORDS_NUM_SEARCH));
		hashResult.put(CMD_MUSIC_GET_SONG_RAND, getFullURL(URI_MUSIC_GET_SONG_RAND));
		hashResult.put(CMD_FORM_RECOMMEND, getFullURL(URI_FORM_RECOMMEND));
		hashResult.put(CMD_MUSIC_SONG_FROM_SINGER, getFullURL(URI_MUSIC_SONG_FROM_SINGER));
		hashResult.put(CMD_CONCERT_SEARCH, getFullURL(URI_CONCERT_SEARCH));
		hashResult.put(CMD_LOG_ADDVOD, getFullURL(URI_LOG_ADDVOD));
		hashResult.put(CMD_INTELLIGENT_RECOMMEND, getFullURL(URI_INTELLIGENT_RECOMMEND));
        hashResult.put(CMD_LOG_ADDACCESS, getFullURL(URI_LOG_ADDACCESS));
		return hashResult;
	}
	
	/**
	 * Returns null for an ID with no entry, such as 0 or 19.
	 */
	public static String getCommandURL(int nCommandID){
		// Builds the table only on first use, so later lookups reuse the same map.
		if(m_hashCommandURL == null){
			m_hashCommandURL = loadCommandURL();
		}
		return m_hashCommandURL.get(nCommandID);
	}
	
}
