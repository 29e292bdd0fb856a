/*
 * Turns JSON text from a server into the program's response objects, with one static parse
 * overload per response type, chosen by the type of the second argument. Most overloads build a
 * JSONObject and copy its "result" code into the target. Where the reply has paging, they also
 * copy page_code and page_count. Only when the code equals ERR_SUCCESS do they fill nested song,
 * singer, topic, concert, search-hit or recommendation records. Keys are read with org.json's opt
 * methods, so a missing key yields 0 or an empty string rather than an error. A JSONException is
 * caught and printed, and the int overloads report it as ERR_EXCEPTION, leaving the target partly
 * filled.
 */
package com.torrono.kalaok.model;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own; every overload writes only into the object or list the caller passes
 * in, so calls need no particular order.
 */
public class JSONParser {

	/**
	 * Return code of the int overloads when the text parsed, and also the server code meaning
	 * success. Because optInt gives 0 for a missing key, a reply with no "result" field counts as
	 * success too.
	 */
	public static final  int ERR_SUCCESS = 0;
	/**
	 * Returned when the text is not valid JSON of the expected shape or a nested element has the
	 * wrong type; 0xFF is 255.
	 */
	public static final  int ERR_EXCEPTION = 0xFF;
	
	/**
	 * Keys of the JSON replies. A misspelt key makes the matching opt call find nothing and
	 * quietly fall back to 0, an empty string or null instead of failing.
	 */
	public final static String RECOMMEND_INFO = "recommend_info";
	public final static String FIELD_ID = "id";
	public final static String FIELD_ELEMENT = "element";
	public final static String FIELD_SHOW_SN="show_sn";
	public final static String FIELD_SHOW_TYPE = "show_type";
	public final static String FIELD_PROPERTY_INFO = "property_info";
	public final static String FIELD_RESULT = "result";
	public final static String FIELD_PROPERTY = "property";
	public final static String FIELD_KEY = "key";
	public final static String FIELD_VALUE = "value";
	public final static String FIELD_TYPE = "type";
	public final static String FIELD_CODE = "code";
	public final static String FIELD_NAME = "name";
	public final static String FIELD_TOPIC_INFO = "topic_info";
	public final static String FIELD_SINGER_PICTURE = "singer_picture";
	public final static String FIELD_SINGER_DESC = "singer_desc";
	public final static String FIELD_TOPIC_CODE = "topic_code";
	public final static String FIELD_TOPIC_NAME = "topic_name";
	public final static String FIELD_TOPIC_PICTURE = "topic_picture";
	public final static String FIELD_TOPIC_DESC = "topic_desc";
	public final static String FIELD_TOPIC_DETAIL = "topic_detail";
	public final static String FIELD_FEE_VALUE = "fee_value";
	public final static String FIELD_SINGER_ID = "singer_id";
	public final static String FIELD_SINGER_NAME = "singer_name";
	public final static String FIELD_MEDIA_CODE = "media_code";
	public final static String FIELD_MEDIA_NAME = "media_name";
	public final static String FIELD_SINGLE_MEDIA_URL = "single_media_url";
	public final static String FIELD_STERO_MEDIA_URL = "stero_media_url";
	public final static String FIELD_SONG_INFO = "song_info";
	public final static String FIELD_CONCERT_INFO = "concert_info";
	public final static String FIELD_SINGER_INFO = "singer_info";
	public final static String FIELD_CONTENT = "content";
	public final static String FIELD_THUMB = "thumb";
	public final static String FIELD_TITLE = "title";

	/**
	 * Reads only the server's result code. It returns ERR_SUCCESS whenever the text is a JSON
	 * object, whatever that code is, so callers must check value.result on their own.
	 */
	public static int parse(String src, GeneralResponse value)
	{
		// Starts at the failure code and switches to ERR_SUCCESS only after every read has
		// finished; the other int overloads use the same pattern.
		int result = ERR_EXCEPTION;
        try {
            // Throws JSONException for text that is not a JSON object, such as a top-level array
            // or a truncated reply; value is then left untouched.
            JSONObject json = new JSONObject(src);
            // optInt turns a numeric string like "3" into 3 and gives 0 for a missing or
            // non-numeric value, so "{}" yields result 0.
            value.result = json.optInt(FIELD_RESULT);
            result = ERR_SUCCESS;
        } catch (JSONException err) {
            err.printStackTrace();
        }
		return result;
	}
	/**
	 * Expects a top-level JSON array of song objects and appends one SongInfo per element to
	 * lstSong, keeping whatever the list already held. It returns nothing, so the only sign of a
	 * failed parse is that the list did not grow.
	 */
	public static void parse(String src, ArrayList<SongInfo> lstSong) {
		try {
			JSONArray jsonArray = new JSONArray(src);
			// A new SongInfo is created on each pass, so every list entry is a distinct object
			// even though this variable is reused.
			SongInfo songInfo = null;
			if(jsonArray != null && jsonArray.length() > 0){
				for(int i = 0; i < jsonArray.length(); i++) {
					// getJSONObject throws on an element that is not an object, which ends the
					// loop. Songs added before it stay in the list, so "[{...},5,{...}]" adds one
					// song.
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					songInfo = new SongInfo();
					songInfo.media_code = jsonObject.optString(FIELD_MEDIA_CODE);
					songInfo.media_name = jsonObject.optString(FIELD_MEDIA_NAME);
					songInfo.singer_name = jsonObject.optString(FIELD_SINGER_NAME);
					songInfo.stero_media_url = jsonObject.optString(FIELD_STERO_MEDIA_URL);
					songInfo.single_media_url = jsonObject.optString(FIELD_SINGLE_MEDIA_URL);
					// Yields 0 when fee_value is absent.
					songInfo.fee_value = jsonObject.optInt(FIELD_FEE_VALUE);
					lstSong.add(songInfo);			
				}			
			}			
		} catch (JSONException err) {
			err.printStackTrace();
		}		
	}
	

	/**
	 * Parses a reply that can carry songs, singers and topics together. Each section is filled
	 * independently, so a reply with only "singer_info" leaves songs_info and topics_info as they
	 * were.
	 */
	public static int parse(String src, FavoriteQueryResponse value)
	{
		int result = ERR_EXCEPTION;
		try {
	        JSONObject jsonObject = new JSONObject(src);
	        value.result = jsonObject.optInt(FIELD_RESULT);
	        // The explicit "" default is the same as optString's own default for a missing key.
	        value.type	= jsonObject.optString(FIELD_TYPE, "");
	        
	        // Paging is filled before the result check, so page_code and page_count are set even
	        // when the server reports an error; missing keys give 0.
	        value.pageResponse = new PageResponse();
	        value.pageResponse.page_code = jsonObject.optInt(KalaOKProtocol.FIELD_PAGE_CODE, 0);
	        value.pageResponse.page_count = jsonObject.optInt(KalaOKProtocol.FIELD_PAGE_COUNT, 0);
	        
	        // Only server result 0 fills the arrays. Any other code still returns ERR_SUCCESS from
	        // this method, with only result, type and paging set.
	        if (ERR_SUCCESS == value.result) {
		        JSONArray jsonArray = jsonObject.optJSONArray(FIELD_SONG_INFO);
		        // An absent key, a value that is not an array and an empty array all skip the
		        // allocation, so the field keeps its previous value instead of becoming an empty
		        // array.
		        if (null != jsonArray && jsonArray.length() > 0) {
		        	// Sized to the reply, and element i goes to slot i, so the order follows the
		        	// server's.
		        	value.songs_info = new SongInfo[jsonArray.length()];
		        	for (int i = 0; i < jsonArray.length(); i++) {
		        		// A non-object element throws here. The method then returns ERR_EXCEPTION
		        		// with songs_info allocated, only earlier slots filled and later slots
		        		// null, and the singer and topic sections are not read at all.
		        		JSONObject songObject = jsonArray.getJSONObject(i);
		        		SongInfo songInfo = new SongInfo();
		        		songInfo.media_code = songObject.optString(FIELD_MEDIA_CODE);
		        		songInfo.media_name = songObject.optString(FIELD_MEDIA_NAME);
		        		songInfo.singer_name = songObject.optString(FIELD_SINGER_NAME);
		        		songInfo.stero_media_url = songObject.optString(FIELD_STERO_MEDIA_URL);
		        		songInfo.single_media_url = songObject.optString(FIELD_SINGLE_MEDIA_URL);
		        		songInfo.fee_value = songObject.optInt(FIELD_FEE_VALUE, 0);
		        		value.songs_info[i] = songInfo;
		        	}
		        }
		        
		        // Reuses jsonArray for the singer section; the songs have already been stored in
		        // value.songs_info.
		        jsonArray = jsonObject.optJSONArray(FIELD_SINGER_INFO);
		        if (null != jsonArray && jsonArray.length() > 0) {
		        	value.singers_info = new SingerInfo[jsonArray.length()];
		        	for (int i = 0; i < jsonArray.length(); i++) {
		        		JSONObject singerObject = jsonArray.getJSONObject(i);
		        		SingerInfo singerInfo = new SingerInfo();
		        		singerInfo.singer_id = singerObject.optString(FIELD_SINGER_ID);
		        		singerInfo.singer_name = singerObject.optString(FIELD_SINGER_NAME);
		        		singerInfo.singer_desc = singerObject.optString(FIELD_SINGER_DESC);
		        		singerInfo.singer_picture = singerObject.optString(FIELD_SINGER_PICTURE);
		        		value.singers_info[i] = singerInfo;
		        	}
		        }
		        
		        
		        // Same pattern for topics, which keeps all five topic fields as strings.
		        jsonArray = jsonObject.optJSONArray(FIELD_TOPIC_INFO);
		        if (null != jsonArray && jsonArray.length() > 0) {
		        	value.topics_info = new TopicInfo[jsonArray.length()];
		        	for (int i = 0; i < jsonArray.length(); i++) {
		        		JSONObject topicObject = jsonArray.getJSONObject(i);
		        		TopicInfo topicInfo = new TopicInfo();
		        		topicInfo.topic_code = topicObject.optString(FIELD_TOPIC_CODE);
		        		topicInfo.topic_name = topicObject.optString(FIELD_TOPIC_NAME);
		        		topicInfo.topic_picture = topicObject.optString(FIELD_TOPIC_PICTURE);
		        		topicInfo.topic_desc = topicObject.optString(FIELD_TOPIC_DESC);
		        		topicInfo.topic_detail = topicObject.optString(FIELD_TOPIC_DETAIL);
		        		value.topics_info[i] = topicInfo;
		        	}
		        }
	        }
	        // Reached only if no nested read threw, so ERR_SUCCESS here means the whole reply was
	        // consumed.
	        result = ERR_SUCCESS;
		} catch (JSONException err) {
			err.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Same layout as the favorite query, but reads only the "topic_info" array, together with
	 * result and paging.
	 */
	public static int parse(String src, TopicQueryResponse value)
	{
		int result = ERR_EXCEPTION;
		try {
	        JSONObject jsonObject = new JSONObject(src);
	        value.result = jsonObject.optInt(FIELD_RESULT);
	        value.pageResponse = new PageResponse();
	        value.pageResponse.page_code = jsonObject.optInt(KalaOKProtocol.FIELD_PAGE_CODE, 0);
	        value.pageResponse.page_count = jsonObject.optInt(KalaOKProtocol.FIELD_PAGE_COUNT, 0);
	        
	        // With a non-zero server code, topics_info is left as it was and the method still
	        // returns ERR_SUCCESS.
	        if (ERR_SUCCESS == value.result) {
		        JSONArray jsonArray = jsonObject.optJSONArray(FIELD_TOPIC_INFO);
		        if (null != jsonArray && jsonArray.length() > 0) {
		        	value.topics_info = new TopicInfo[jsonArray.length()];
		        	for (int i = 0; i < jsonArray.length(); i++) {
		        		JSONObject topicObject = jsonArray.getJSONObject(i);
		        		TopicInfo topicInfo = new TopicInfo();
		        		topicInfo.topic_code = topicObject.optString(FIELD_TOPIC_CODE);
		        		topicInfo.topic_name = topicObject.optString(FIELD_TOPIC_NAME);
		        		topicInfo.topic_picture = topicObject.optString(FIELD_TOPIC_PICTURE);
		        		topicInfo.topic_desc = topicObject.optString(FIELD_TOPIC_DESC);
		        		topicInfo.topic_detail = topicObject.optString(FIELD_TOPIC_DETAIL);
		        		// Slot i mirrors element i of the reply; a throw at element k leaves slots
		        		// k and beyond null.
		        		value.topics_info[i] = topicInfo;
		        	}
		        }
	        }
	        result = ERR_SUCCESS;
		} catch (JSONException err) {
			err.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Reads result, paging and a "song_info" array of songs; the shape matches the other song-list
	 * overloads.
	 */
	public static int parse(String src, SongListQueryResponse value)
	{
		int result = ERR_EXCEPTION;
		try {
	        JSONObject jsonObject = new JSONObject(src);
	        value.result = jsonObject.optInt(FIELD_RESULT);
	        value.pageResponse = new PageResponse();
	        value.pageResponse.page_code = jsonObject.optInt(KalaOKProtocol.FIELD_PAGE_CODE, 0);
	        value.pageResponse.page_count = jsonObject.optInt(KalaOKProtocol.FIELD_PAGE_COUNT, 0);
	        
	        if (ERR_SUCCESS == value.result) {
		        JSONArray jsonArray = jsonObject.optJSONArray(FIELD_SONG_INFO);
		        if (null != jsonArray && jsonArray.length() > 0) {
		        	// A reply whose "song_info" array is empty leaves songs_info unassigned rather
		        	// than a zero-length array, so callers must handle both.
		        	value.songs_info = new SongInfo[jsonArray.length()];
		        	for (int i = 0; i < jsonArray.length(); i++) {
		        		JSONObject songObject = jsonArray.getJSONObject(i);
		        		SongInfo songInfo = new SongInfo();
		        		songInfo.media_code = songObject.optString(FIELD_MEDIA_CODE);
		        		songInfo.media_name = songObject.optString(FIELD_MEDIA_NAME);
		        		songInfo.singer_name = songObject.optString(FIELD_SINGER_NAME);
		        		songInfo.stero_media_url = songObject.optString(FIELD_STERO_MEDIA_URL);
		        		songInfo.single_media_url = songObject.optString(FIELD_SINGLE_MEDIA_URL);
		        		// Gives 0 for a missing or non-numeric fee, the same as the explicit
		        		// default used in the favorite query.
		        		songInfo.fee_value = songObject.optInt(FIELD_FEE_VALUE);
		        		value.songs_info[i] = songInfo;
		        	}
		        }
	        }
	        result = ERR_SUCCESS;
		} catch (JSONException err) {
			err.printStackTrace();
		}
		return result;
		
	}
	
	/**
	 * Here "song_info" is a single object rather than an array, and the reply has no paging. If
	 * the key holds an array, optJSONObject returns null, song_info is left unassigned and the
	 * method still returns ERR_SUCCESS.
	 */
	public static int parse(String src, SongInfoQueryResponse value)
	{
		int result = ERR_EXCEPTION;
		try {
	        JSONObject jsonObject = new JSONObject(src);
	        value.result = jsonObject.optInt(FIELD_RESULT);
	        
	        if (ERR_SUCCESS == value.result) {
		        JSONObject songObject = jsonObject.optJSONObject(FIELD_SONG_INFO);
		        if (null != songObject) {
			        // A fresh SongInfo replaces any earlier one in value.song_info.
			        value.song_info = new SongInfo();
			        value.song_info.media_code = songObject.optString(FIELD_MEDIA_CODE);
			        value.song_info.media_name = songObject.optString(FIELD_MEDIA_NAME);
			        value.song_info.singer_name = songObject.optString(FIELD_SINGER_NAME);
			        value.song_info.stero_media_url = songObject.optString(FIELD_STERO_MEDIA_URL);
			        value.song_info.single_media_url = songObject.optString(FIELD_SINGLE_MEDIA_URL);
			        value.song_info.fee_value = songObject.optInt(FIELD_FEE_VALUE);
		        }
	        }
	        result = ERR_SUCCESS;
		} catch (JSONException err) {
			err.printStackTrace();
		}
		return result;
		
	}
	
	/**
	 * Search hits are read from the "song_info" key, but each element is read as a name, type and
	 * id triple into SpellSearchResult rather than as song fields.
	 */
	public static int parse(String src, SpellSearchResponse value)
	{
		int result = ERR_EXCEPTION;
		try {
	        JSONObject jsonObject = new JSONObject(src);
	        value.result = jsonObject.optInt(FIELD_RESULT);
	        value.pageResponse = new PageResponse();
	        // No default is passed here; optInt still yields 0 for a missing key, matching the
	        // overloads that pass 0 explicitly.
	        value.pageResponse.page_code = jsonObject.optInt(KalaOKProtocol.FIELD_PAGE_CODE);
	        value.pageResponse.page_count = jsonObject.optInt(KalaOKProtocol.FIELD_PAGE_COUNT);
	        if (ERR_SUCCESS == value.result) {
		        JSONArray jsonArray = jsonObject.optJSONArray(FIELD_SONG_INFO);
		        if (null != jsonArray && jsonArray.length() > 0) {
		        	value.spell_values = new SpellSearchResult[jsonArray.length()];
		        	for (int i = 0; i < jsonArray.length(); i++) {
		        		JSONObject spellObject = jsonArray.getJSONObject(i);
		        		SpellSearchResult spell = new SpellSearchResult();
		        		spell.name = spellObject.optString(FIELD_NAME);
		        		spell.type = spellObject.optString(FIELD_TYPE);
		        		// id is kept as a string here, while the recommendation overload reads its
		        		// id with optInt.
		        		spell.id = spellObject.optString(FIELD_ID);
		        		value.spell_values[i] = spell;
		        	}
		        }
	        }
	        result = ERR_SUCCESS;
		} catch (JSONException err) {
			err.printStackTrace();
		}
		return result;
		
	}
	
	/**
	 * Reads result, paging and a "singer_info" array, filling the same four singer fields as the
	 * favorite query.
	 */
	public static int parse(String src, SingerSpellResponse value)
	{
		int result = ERR_EXCEPTION;
		try {
	        JSONObject jsonObject = new JSONObject(src);
	        value.result = jsonObject.optInt(FIELD_RESULT);
	        value.pageResponse = new PageResponse();
	        value.pageResponse.page_code = jsonObject.optInt(KalaOKProtocol.FIELD_PAGE_CODE);
	        value.pageResponse.page_count = jsonObject.optInt(KalaOKProtocol.FIELD_PAGE_COUNT);
	        
	        if (ERR_SUCCESS == value.result) {
		        JSONArray jsonArray = jsonObject.optJSONArray(FIELD_SINGER_INFO);
		        if (null != jsonArray && jsonArray.length() > 0) {
		        	// Left unassigned when the server code is non-zero or the array is missing or
		        	// empty.
		        	value.singers_info = new SingerInfo[jsonArray.length()];
		        	for (int i = 0; i < jsonArray.length(); i++) {
		        		JSONObject singerObject = jsonArray.getJSONObject(i);
		        		SingerInfo singerInfo = new SingerInfo();
		        		singerInfo.singer_id = singerObject.optString(FIELD_SINGER_ID);
		        		singerInfo.singer_name = singerObject.optString(FIELD_SINGER_NAME);
		        		singerInfo.singer_desc = singerObject.optString(FIELD_SINGER_DESC);
		        		singerInfo.singer_picture = singerObject.optString(FIELD_SINGER_PICTURE);
		        		value.singers_info[i] = singerInfo;
		        	}
		        }
	        }
	        result = ERR_SUCCESS;
		} catch (JSONException err) {
			err.printStackTrace();
		}
		return result;
		
	}
	
	/**
	 * Same song-array shape as the song list query: result, paging, then "song_info" songs only on
	 * server result 0.
	 */
	public static int parse(String src, SongSpellResponse value)
	{
		int result = ERR_EXCEPTION;
		try {
	        JSONObject jsonObject = new JSONObject(src);
	        value.result = jsonObject.optInt(FIELD_RESULT);
	        value.pageResponse = new PageResponse();
	        value.pageResponse.page_code = jsonObject.optInt(KalaOKProtocol.FIELD_PAGE_CODE);
	        value.pageResponse.page_count = jsonObject.optInt(KalaOKProtocol.FIELD_PAGE_COUNT);
	        
	        if (ERR_SUCCESS == value.result) {
		        JSONArray jsonArray = jsonObject.optJSONArray(FIELD_SONG_INFO);
		        if (null != jsonArray && jsonArray.length() > 0) {
		        	value.songs_info = new SongInfo[jsonArray.length()];
		        	for (int i = 0; i < jsonArray.length(); i++) {
		        		JSONObject songObject = jsonArray.getJSONObject(i);
		        		SongInfo songInfo = new SongInfo();
		        		songInfo.media_code = songObject.optString(FIELD_MEDIA_CODE);
		        		songInfo.media_name = songObject.optString(FIELD_MEDIA_NAME);
		        		songInfo.singer_name = songObject.optString(FIELD_SINGER_NAME);
		        		songInfo.stero_media_url = songObject.optString(FIELD_STERO_MEDIA_URL);
		        		songInfo.single_media_url = songObject.optString(FIELD_SINGLE_MEDIA_URL);
		        		songInfo.fee_value = songObject.optInt(FIELD_FEE_VALUE);
		        		// A throw on a later element leaves this array allocated with trailing
		        		// null slots, and the method returns ERR_EXCEPTION.
		        		value.songs_info[i] = songInfo;
		        	}
		        }
	        }
	        result = ERR_SUCCESS;
		} catch (JSONException err) {
			err.printStackTrace();
		}
		return result;
		
	}
	
	/**
	 * Reads result, paging and a "concert_info" array in which each entry's code, type, title and
	 * thumb are all kept as strings.
	 */
	public static int parse(String src, ConcertSearchResponse value)
	{
		int result = ERR_EXCEPTION;
		try {
	        JSONObject jsonObject = new JSONObject(src);
	        value.result = jsonObject.optInt(FIELD_RESULT);
	        value.pageResponse = new PageResponse();
	        value.pageResponse.page_code = jsonObject.optInt(KalaOKProtocol.FIELD_PAGE_CODE);
	        value.pageResponse.page_count = jsonObject.optInt(KalaOKProtocol.FIELD_PAGE_COUNT);
	        
	        if (ERR_SUCCESS == value.result) {
		        JSONArray jsonArray = jsonObject.optJSONArray(FIELD_CONCERT_INFO);
		        if (null != jsonArray && jsonArray.length() > 0) {
		        	// An entry lacking a key gets an empty string for that field rather than null.
		        	value.concert_info = new ConcertInfo[jsonArray.length()];
		        	for (int i = 0; i < jsonArray.length(); i++) {
		        		JSONObject concertObject = jsonArray.getJSONObject(i);
		        		ConcertInfo concertInfo = new ConcertInfo();
		        		concertInfo.code = concertObject.optString(FIELD_CODE);
		        		concertInfo.type = concertObject.optString(FIELD_TYPE);
		        		concertInfo.title = concertObject.optString(FIELD_TITLE);
		        		concertInfo.thumb = concertObject.optString(FIELD_THUMB);
		        		value.concert_info[i] = concertInfo;
		        	}
		        }
	        }
	        result = ERR_SUCCESS;
		} catch (JSONException err) {
			err.printStackTrace();
		}
		return result;
		
	}
	
	/**
	 * Same song-array layout as the other list replies, with explicit 0 defaults for paging.
	 */
	public static int parse(String src, WordNumResponse value)
	{
		int result = ERR_EXCEPTION;
		
		try {
	        JSONObject jsonObject = new JSONObject(src);
	        value.result = jsonObject.optInt(FIELD_RESULT);
	        
	        value.pageResponse = new PageResponse();
	        value.pageResponse.page_code = jsonObject.optInt(KalaOKProtocol.FIELD_PAGE_CODE, 0);
	        value.pageResponse.page_count = jsonObject.optInt(KalaOKProtocol.FIELD_PAGE_COUNT, 0);
	        
	        if (ERR_SUCCESS == value.result) {
		        JSONArray jsonArray = jsonObject.optJSONArray(FIELD_SONG_INFO);
		        if (null != jsonArray && jsonArray.length() > 0) {
		        	value.songs_info = new SongInfo[jsonArray.length()];
		        	for (int i = 0; i < jsonArray.length(); i++) {
		        		JSONObject songObject = jsonArray.getJSONObject(i);
		        		SongInfo songInfo = new SongInfo();
		        		songInfo.media_code = songObject.optString(FIELD_MEDIA_CODE);
		        		songInfo.media_name = songObject.optString(FIELD_MEDIA_NAME);
		        		songInfo.singer_name = songObject.optString(FIELD_SINGER_NAME);
		        		songInfo.stero_media_url = songObject.optString(FIELD_STERO_MEDIA_URL);
		        		songInfo.single_media_url = songObject.optString(FIELD_SINGLE_MEDIA_URL);
		        		songInfo.fee_value = songObject.optInt(FIELD_FEE_VALUE);
		        		value.songs_info[i] = songInfo;
		        	}
		        }
	        }
	        result = ERR_SUCCESS;
		} catch (JSONException err) {
			err.printStackTrace();
		}
		return result;
		
	}

	/**
	 * Like the song info query, this reads one "song_info" object without paging, and a missing or
	 * non-object value leaves song_info unassigned.
	 */
	public static int parse(String src, SongRandResponse value)
	{
		int result = ERR_EXCEPTION;
        try {
            JSONObject jsonObject = new JSONObject(src);
            value.result = jsonObject.optInt(FIELD_RESULT);
            if (ERR_SUCCESS == value.result) {
                JSONObject songObject = jsonObject.optJSONObject(FIELD_SONG_INFO);
                if (null != songObject) {
                    value.song_info = new SongInfo();
                    value.song_info.media_code = songObject.optString(FIELD_MEDIA_CODE);
                    value.song_info.media_name = songObject.optString(FIELD_MEDIA_NAME);
                    value.song_info.singer_name = songObject.optString(FIELD_SINGER_NAME);
                    value.song_info.stero_media_url = songObject.optString(FIELD_STERO_MEDIA_URL);
                    value.song_info.single_media_url = songObject.optString(FIELD_SINGLE_MEDIA_URL);
                    value.song_info.fee_value = songObject.optInt(FIELD_FEE_VALUE);
                }
            }
            result = ERR_SUCCESS;
        } catch (JSONException err) {
            err.printStackTrace();
        }
        return result;

	}
	
	/**
	 * Reads result, paging and a "song_info" array using the same song fields as the other list
	 * overloads.
	 */
	public static int parse(String src, SongListFromSingerResponse value)
	{
		int result = ERR_EXCEPTION;
		
		try {
	        JSONObject jsonObject = new JSONObject(src);
	        value.result = jsonObject.optInt(FIELD_RESULT);
	        
	        value.pageResponse = new PageResponse();
	        value.pageResponse.page_code = jsonObject.optInt(KalaOKProtocol.FIELD_PAGE_CODE, 0);
	        value.pageResponse.page_count = jsonObject.optInt(KalaOKProtocol.FIELD_PAGE_COUNT, 0);
	        
	        if (ERR_SUCCESS == value.result) {
		        JSONArray jsonArray = jsonObject.optJSONArray(FIELD_SONG_INFO);
		        if (null != jsonArray && jsonArray.length() > 0) {
		        	value.songs_info = new SongInfo[jsonArray.length()];
		        	for (int i = 0; i < jsonArray.length(); i++) {
		        		JSONObject songObject = jsonArray.getJSONObject(i);
		        		SongInfo songInfo = new SongInfo();
		        		songInfo.media_code = songObject.optString(FIELD_MEDIA_CODE);
		        		songInfo.media_name = songObject.optString(FIELD_MEDIA_NAME);
		        		songInfo.singer_name = songObject.optString(FIELD_SINGER_NAME);
		        		songInfo.stero_media_url = songObject.optString(FIELD_STERO_MEDIA_URL);
		        		songInfo.single_media_url = songObject.optString(FIELD_SINGLE_MEDIA_URL);
		        		songInfo.fee_value = songObject.optInt(FIELD_FEE_VALUE);
		        		value.songs_info[i] = songInfo;
		        	}
		        }
	        }
	        result = ERR_SUCCESS;
		} catch (JSONException err) {
			err.printStackTrace();
		}
		return result;
		
	}
	
	/**
	 * Each recommendation holds id and show_sn as ints, show_type and element as strings, and an
	 * optional "property_info" list of key/value pairs gathered into a map.
	 */
	public static int parse(String src, RecommendResponse value)
	{
		int result = ERR_EXCEPTION;
        try {
            JSONObject jsonObject = new JSONObject(src);
            value.result = jsonObject.optInt(FIELD_RESULT);
            if (ERR_SUCCESS == value.result) {
                JSONArray jsonArray = jsonObject.optJSONArray(RECOMMEND_INFO);
                if (null != jsonArray && jsonArray.length() > 0) {
                    value.recommend_info = new RecommendInfo[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject recommendObject = jsonArray.getJSONObject(i);
                        RecommendInfo recommendInfo = new RecommendInfo();
                        // A numeric string like "7" becomes 7; a missing or non-numeric id becomes
                        // 0.
                        recommendInfo.id = recommendObject.optInt(FIELD_ID);
                        recommendInfo.show_sn = recommendObject.optInt(FIELD_SHOW_SN);
                        recommendInfo.show_type = recommendObject.optString(FIELD_SHOW_TYPE);
                        recommendInfo.element = recommendObject.optString(FIELD_ELEMENT);
                        JSONArray propertyArray = recommendObject.optJSONArray(FIELD_PROPERTY_INFO);
                        // The map is created only when at least one property entry exists;
                        // otherwise hashProperty is not assigned by this method.
                        if (null != propertyArray && propertyArray.length() > 0) {
                            recommendInfo.hashProperty = new HashMap<String, String>();
                            for(int index = 0; index < propertyArray.length(); index++) {
                                // optJSONObject returns null for an element that is not an object,
                                // unlike getJSONObject, which throws; such an element is skipped.
                                JSONObject propertyObject = propertyArray.optJSONObject(index);
                                if (null == propertyObject) {
                                    continue;
                                }
                                // A property without "key" is stored under the empty string, and
                                // one without "value" maps to the empty string.
                                String key = propertyObject.optString(FIELD_KEY);
                                String val = propertyObject.optString(FIELD_VALUE);
                                // With duplicate keys the later entry wins, so
                                // [{key:a,value:1},{key:a,value:2}] leaves a mapped to 2.
                                recommendInfo.hashProperty.put(key, val);
                            }
                        }
                        // getJSONObject above throws on a non-object recommendation, which ends
                        // the whole parse, whereas bad property entries are only skipped.
                        value.recommend_info[i] = recommendInfo;
                    }
                }
            }
            result = ERR_SUCCESS;
        } catch (JSONException err) {
            err.printStackTrace();
        }
		return result;
	}
	
	// returns the server's result code rather than ERR_SUCCESS on a successful parse
	public static int parse(String src, IntelligentRecommendResponse value) {
		// Holds the failure code until the server code is copied in below.
		int result = ERR_EXCEPTION;
		
		try {
			JSONObject jsonObject = new JSONObject(src);
			value.result = jsonObject.optInt(FIELD_RESULT);
			// The assignment runs before the comparison, so result takes the server code. For
			// example, server result 3 returns 3 and leaves songs_info untouched, while 0 goes on
			// to read the songs.
			if(ERR_SUCCESS == (result = value.result)) {
				JSONArray jsonArray = jsonObject.optJSONArray(FIELD_SONG_INFO);
				if(null != jsonArray && jsonArray.length() > 0) {
					value.songs_info = new SongInfo[jsonArray.length()];
					for(int i = 0; i < jsonArray.length(); i ++) {
						JSONObject songObject = jsonArray.getJSONObject(i);
						SongInfo songInfo = new SongInfo();
						songInfo.media_code = songObject.optString(FIELD_MEDIA_CODE);
		        		songInfo.media_name = songObject.optString(FIELD_MEDIA_NAME);
		        		songInfo.singer_name = songObject.optString(FIELD_SINGER_NAME);
		        		songInfo.stero_media_url = songObject.optString(FIELD_STERO_MEDIA_URL);
		        		songInfo.single_media_url = songObject.optString(FIELD_SINGLE_MEDIA_URL);
		        		songInfo.fee_value = songObject.optInt(FIELD_FEE_VALUE);
		        		value.songs_info[i] = songInfo;
					}
				}
			}
		}catch (JSONException err) {
            err.printStackTrace();
            // By this point result may already hold the server's 0, so resetting it matters.
            // Without this line a reply whose third song is a plain number would still return 0.
            result = ERR_EXCEPTION;
        }
		return result;
    }
    
}
