/*
 * Builds and sends the client's JSON requests to the karaoke server over HTTP. Each request method
 * copies fields from a request object into a fresh JSONObject under KalaOKProtocol keys,
 * serialises it, and posts it through the one HttpComm made in the constructor. It passes the
 * command constant and the URL that KalaOKProtocol derives from it, and returns postHttp's int
 * unchanged. Replies reach the caller only through the given OnHttpPostListener. The three
 * FavoriteAppend helpers fill a request from the current user held by the Home singleton and
 * delegate to FavoriteAppend.
 */
package com.torrono.kalaok.control;

import com.torrono.kalaok.Home;
import com.torrono.kalaok.UtilityConstant;
import com.torrono.kalaok.communication.HttpComm;
import com.torrono.kalaok.communication.OnHttpPostListener;
import com.torrono.kalaok.model.ConcertSearchRequest;
import com.torrono.kalaok.model.FavoriteAppendRequest;
import com.torrono.kalaok.model.FavoriteDeleteRequest;
import com.torrono.kalaok.model.FavoriteQueryRequest;
import com.torrono.kalaok.model.IntelligentRecommendRequest;
import com.torrono.kalaok.model.KalaOKProtocol;
import com.torrono.kalaok.model.LogAddAccessRequest;
import com.torrono.kalaok.model.LogAddVodRequest;
import com.torrono.kalaok.model.LoginAutoRequest;
import com.torrono.kalaok.model.RecommendRequest;
import com.torrono.kalaok.model.SingerSpellRequest;
import com.torrono.kalaok.model.SongInfoQueryRequest;
import com.torrono.kalaok.model.SongListFromSingerRequest;
import com.torrono.kalaok.model.SongListQueryRequest;
import com.torrono.kalaok.model.SongRandRequest;
import com.torrono.kalaok.model.SongSpellRequest;
import com.torrono.kalaok.model.SpellSearchRequest;
import com.torrono.kalaok.model.TopicQueryRequest;
import com.torrono.kalaok.model.WordNumRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeInterface
{
	/**
	 * Shared client for every request below; it is private and assigned only in the constructor,
	 * so it is non-null once an instance exists.
	 */
	private HttpComm		m_httpClient	= null;	// 通讯类

	/** 获取HTTP请求对象 */
	public HttpComm getHttpClient()
	{
		// Hands out the shared client itself, so anything a caller does with it also affects every
		// request this class sends.
		return m_httpClient;
	}

	/** 停止HTTP连接 */
	public void stopConnect()
	{
		// Since all commands share this one client, stopping it is not limited to a single request
		// type.
		if (m_httpClient != null)
			m_httpClient.stopConnect();
	}

	/** 构造函数 */
	public HomeInterface()
	{
		m_httpClient = new HttpComm();
	}

	/** 用户自动登录 */
	public int UserLogin(LoginAutoRequest request, OnHttpPostListener listener)
	{
		// Every request method follows this pattern: fill the object, print any JSONException,
		// serialise, post.
		JSONObject jsonobject = new JSONObject();
		try
		{
			// A null request throws NullPointerException here, which is not caught, because only
			// JSONException is handled.
			jsonobject.put(KalaOKProtocol.FIELD_USER_ID, request.user_id);
			jsonobject.put(KalaOKProtocol.FIELD_USER_PWD, request.user_pwd);
		}
		catch (JSONException e)
		{
			// The exception is only printed and execution continues, so the body is still sent,
			// holding just the fields put before the failing call. With org.json, put throws for a
			// null key or a non-finite double.
			e.printStackTrace();
		}
		// With org.json, putting a null value removes the key, so a null String field is left out
		// of the body rather than sent as JSON null.
		String sendData = jsonobject.toString();
		// The command constant is passed both as itself and through getCommandURL, so a new
		// command needs a constant that getCommandURL knows. The null fourth argument is passed
		// the same way in every method here.
		return m_httpClient.postHttp(KalaOKProtocol.CMD_USER_LOGIN, KalaOKProtocol.getCommandURL(KalaOKProtocol.CMD_USER_LOGIN), null, sendData, listener);
	}

	/** 用户收藏查询 */
	public int FavoriteQuery(FavoriteQueryRequest request, OnHttpPostListener listener)
	{
		JSONObject jsonobject = new JSONObject();
		try
		{
			jsonobject.put(KalaOKProtocol.FIELD_USER_ID, request.user_id);
			jsonobject.put(KalaOKProtocol.FIELD_TYPE, request.type);
			// media_format and pageRequest are nested objects that must be non-null. Otherwise a
			// NullPointerException escapes before anything is sent.
			jsonobject.put(KalaOKProtocol.FIELD_CODE_SPEED, request.media_format.code_speed);
			jsonobject.put(KalaOKProtocol.FIELD_FORMAT, request.media_format.format);
			// Paging values are copied without any range check. Their validity rests with the
			// caller and the server.
			jsonobject.put(KalaOKProtocol.FIELD_PAGE_CODE, request.pageRequest.page_code);
			jsonobject.put(KalaOKProtocol.FIELD_PAGE_ROW, request.pageRequest.page_row);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		String sendData = jsonobject.toString();
		return m_httpClient.postHttp(KalaOKProtocol.CMD_FAVORITE_QUERY, KalaOKProtocol.getCommandURL(KalaOKProtocol.CMD_FAVORITE_QUERY), null, sendData, listener);
	}

	/** 收藏加入(歌曲、歌手、话题) */
	public int FavoriteAppend(FavoriteAppendRequest request, OnHttpPostListener listener)
	{
		JSONObject jsonobject = new JSONObject();
		try
		{
			jsonobject.put(KalaOKProtocol.FIELD_USER_ID, request.user_id);
			// The type value tells the server how to read fav_code. The helper methods below use
			// it to choose between song, singer and topic.
			jsonobject.put(KalaOKProtocol.FIELD_TYPE, request.type);
			jsonobject.put(KalaOKProtocol.FIELD_FAV_CODE, request.fav_code);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		String sendData = jsonobject.toString();
		return m_httpClient.postHttp(KalaOKProtocol.CMD_FAVORITE_ADD, KalaOKProtocol.getCommandURL(KalaOKProtocol.CMD_FAVORITE_ADD), null, sendData, listener);
	}
	
	/** 收藏歌曲加入 */
	public int FavoriteAppendSong(String code, OnHttpPostListener listener) {
		FavoriteAppendRequest request = new FavoriteAppendRequest();
		// The user id is read from the Home singleton at call time. Home's instance, its home
		// model and m_user_info must all be non-null, or a NullPointerException is thrown before
		// any request is built.
		request.user_id = Home.getInstance().getHomeModel().m_user_info.user_id;
		// The three helpers differ only in this type constant. Everything else, including sending,
		// goes through FavoriteAppend.
		request.type = UtilityConstant.FAV_TYPE_SONG;
		request.fav_code = code;
		// Delegating keeps payload building and posting in one place, so a change to the
		// favourite-append body applies to songs, singers and topics alike.
		return FavoriteAppend(request, listener);
	}
	
	/** 收藏歌手加入 */
	public int FavoriteAppendSinger(String code, OnHttpPostListener listener) {
		FavoriteAppendRequest request = new FavoriteAppendRequest();
		request.user_id = Home.getInstance().getHomeModel().m_user_info.user_id;
		// Singer variant; fav_code here carries the singer's code instead of a song's.
		request.type = UtilityConstant.FAV_TYPE_SINGER;
		request.fav_code = code;
		return FavoriteAppend(request, listener);
	}
	
	/** 收藏话题加入 */
	public int FavoriteAppendTopic(String code, OnHttpPostListener listener) {
		FavoriteAppendRequest request = new FavoriteAppendRequest();
		request.user_id = Home.getInstance().getHomeModel().m_user_info.user_id;
		// Topic variant; same user lookup and delegation as the song and singer helpers.
		request.type = UtilityConstant.FAV_TYPE_TOPIC;
		request.fav_code = code;
		return FavoriteAppend(request, listener);
	}

	/** 收藏信息删除(歌曲、歌手、话题) */
	public int FavoriteDelete(FavoriteDeleteRequest request, OnHttpPostListener listener)
	{
		JSONObject jsonobject = new JSONObject();
		try
		{
			// The body has the same three fields as FavoriteAppend, and only the command differs.
			// There is no helper that fills the current user, so the caller sets user_id.
			jsonobject.put(KalaOKProtocol.FIELD_USER_ID, request.user_id);
			jsonobject.put(KalaOKProtocol.FIELD_TYPE, request.type);
			jsonobject.put(KalaOKProtocol.FIELD_FAV_CODE, request.fav_code);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		String sendData = jsonobject.toString();
		return m_httpClient.postHttp(KalaOKProtocol.CMD_FAVORITE_DELETE, KalaOKProtocol.getCommandURL(KalaOKProtocol.CMD_FAVORITE_DELETE), null, sendData, listener);
	}

	/** 音乐话题查询 */
	public int MusicTopicQuery(TopicQueryRequest request, OnHttpPostListener listener)
	{
		JSONObject jsonobject = new JSONObject();
		try
		{
			jsonobject.put(KalaOKProtocol.FIELD_USER_ID, request.user_id);
			// topic_class selects the group of topics; paging follows as in the other list
			// queries.
			jsonobject.put(KalaOKProtocol.FIELD_TOPIC_CLASS, request.topic_class);
			jsonobject.put(KalaOKProtocol.FIELD_PAGE_CODE, request.pageRequest.page_code);
			jsonobject.put(KalaOKProtocol.FIELD_PAGE_ROW, request.pageRequest.page_row);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		String sendData = jsonobject.toString();
		return m_httpClient.postHttp(KalaOKProtocol.CMD_MUSIC_TOPIC_QUERY, KalaOKProtocol.getCommandURL(KalaOKProtocol.CMD_MUSIC_TOPIC_QUERY), null, sendData, listener);
	}

	/** 获取音乐话题歌曲列表 */
	public int MusicSongListQuery(SongListQueryRequest request, OnHttpPostListener listener)
	{
		JSONObject jsonobject = new JSONObject();
		try
		{
			jsonobject.put(KalaOKProtocol.FIELD_USER_ID, request.user_id);
			// A topic's song list can be narrowed by spell_key and shaped by media format, so this
			// sends the widest body of any method here.
			jsonobject.put(KalaOKProtocol.FIELD_TOPIC_CODE, request.topic_code);
			jsonobject.put(KalaOKProtocol.FIELD_SPELL_KEY, request.spell_key);
			jsonobject.put(KalaOKProtocol.FIELD_CODE_SPEED, request.media_format.code_speed);
			jsonobject.put(KalaOKProtocol.FIELD_FORMAT, request.media_format.format);
			jsonobject.put(KalaOKProtocol.FIELD_PAGE_CODE, request.pageRequest.page_code);
			jsonobject.put(KalaOKProtocol.FIELD_PAGE_ROW, request.pageRequest.page_row);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		String sendData = jsonobject.toString();
		return m_httpClient.postHttp(KalaOKProtocol.CMD_MUSIC_SONG_LIST_QUERY, KalaOKProtocol.getCommandURL(KalaOKProtocol.CMD_MUSIC_SONG_LIST_QUERY), null, sendData, listener);
	}

	/** 歌曲信息查询 */
	public int MusicSongInfoQuery(SongInfoQueryRequest request, OnHttpPostListener listener)
	{
		JSONObject jsonobject = new JSONObject();
		try
		{
			jsonobject.put(KalaOKProtocol.FIELD_USER_ID, request.user_id);
			// A single song is addressed by media_code, so no paging fields are sent. The media
			// format is still sent, which needs media_format to be non-null.
			jsonobject.put(KalaOKProtocol.FIELD_MEDIA_CODE, request.media_code);
			jsonobject.put(KalaOKProtocol.FIELD_CODE_SPEED, request.media_format.code_speed);
			jsonobject.put(KalaOKProtocol.FIELD_FORMAT, request.media_format.format);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		String sendData = jsonobject.toString();
		return m_httpClient.postHttp(KalaOKProtocol.CMD_MUSIC_SONG_QUERY, KalaOKProtocol.getCommandURL(KalaOKProtocol.CMD_MUSIC_SONG_QUERY), null, sendData, listener);
	}

	/** 歌曲搜索 */
	public int MusicSpellSearch(SpellSearchRequest request, OnHttpPostListener listener)
	{
		JSONObject jsonobject = new JSONObject();
		try
		{
			jsonobject.put(KalaOKProtocol.FIELD_USER_ID, request.user_id);
			// Unlike the singer and song-name searches below, this search sends no type field.
			jsonobject.put(KalaOKProtocol.FIELD_SPELL_KEY, request.spell_key);
			jsonobject.put(KalaOKProtocol.FIELD_PAGE_CODE, request.pageRequest.page_code);
			jsonobject.put(KalaOKProtocol.FIELD_PAGE_ROW, request.pageRequest.page_row);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		String sendData = jsonobject.toString();
		return m_httpClient.postHttp(KalaOKProtocol.CMD_MUSIC_SPELL_SEARCH, KalaOKProtocol.getCommandURL(KalaOKProtocol.CMD_MUSIC_SPELL_SEARCH), null, sendData, listener);
	}

	/** 歌手搜索 */
	public int MusicSingerSearch(SingerSpellRequest request, OnHttpPostListener listener)
	{
		JSONObject jsonobject = new JSONObject();
		try
		{
			jsonobject.put(KalaOKProtocol.FIELD_USER_ID, request.user_id);
			jsonobject.put(KalaOKProtocol.FIELD_SPELL_KEY, request.spell_key);
			// The singer and song-name searches build identical bodies. Only the command constant
			// tells them apart.
			jsonobject.put(KalaOKProtocol.FIELD_TYPE, request.type);
			jsonobject.put(KalaOKProtocol.FIELD_PAGE_CODE, request.pageRequest.page_code);
			jsonobject.put(KalaOKProtocol.FIELD_PAGE_ROW, request.pageRequest.page_row);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		String sendData = jsonobject.toString();
		return m_httpClient.postHttp(KalaOKProtocol.CMD_MUSIC_SINGER_SEARCH, KalaOKProtocol.getCommandURL(KalaOKProtocol.CMD_MUSIC_SINGER_SEARCH), null, sendData, listener);
	}

	/** 歌名搜索 */
	public int MusicSongSearch(SongSpellRequest request, OnHttpPostListener listener)
	{
		JSONObject jsonobject = new JSONObject();
		try
		{
			jsonobject.put(KalaOKProtocol.FIELD_USER_ID, request.user_id);
			jsonobject.put(KalaOKProtocol.FIELD_SPELL_KEY, request.spell_key);
			// Any change to the fields here should be weighed against MusicSingerSearch, which
			// sends the same shape.
			jsonobject.put(KalaOKProtocol.FIELD_TYPE, request.type);
			jsonobject.put(KalaOKProtocol.FIELD_PAGE_CODE, request.pageRequest.page_code);
			jsonobject.put(KalaOKProtocol.FIELD_PAGE_ROW, request.pageRequest.page_row);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		String sendData = jsonobject.toString();
		return m_httpClient.postHttp(KalaOKProtocol.CMD_MUSIC_SONG_SEARCH, KalaOKProtocol.getCommandURL(KalaOKProtocol.CMD_MUSIC_SONG_SEARCH), null, sendData, listener);
	}

	/** 按字数搜索 */
	public int MusicWordNumSearch(WordNumRequest request, OnHttpPostListener listener)
	{
		JSONObject jsonobject = new JSONObject();
		try
		{
			jsonobject.put(KalaOKProtocol.FIELD_USER_ID, request.user_id);
			// words_num is sent as given, with no check here.
			jsonobject.put(KalaOKProtocol.FIELD_WORDS_NUM, request.words_num);
			jsonobject.put(KalaOKProtocol.FIELD_PAGE_CODE, request.pageRequest.page_code);
			jsonobject.put(KalaOKProtocol.FIELD_PAGE_ROW, request.pageRequest.page_row);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		String sendData = jsonobject.toString();
		return m_httpClient.postHttp(KalaOKProtocol.CMD_MUSIC_WORDS_NUM_SEARCH, KalaOKProtocol.getCommandURL(KalaOKProtocol.CMD_MUSIC_WORDS_NUM_SEARCH), null, sendData, listener);
	}

	/** 随机获取歌曲 */
	public int MusicGetSongRand(SongRandRequest request, OnHttpPostListener listener)
	{
		JSONObject jsonobject = new JSONObject();
		try
		{
			// Only the user id is sent; the body has no paging or format fields.
			jsonobject.put(KalaOKProtocol.FIELD_USER_ID, request.user_id);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		String sendData = jsonobject.toString();
		return m_httpClient.postHttp(KalaOKProtocol.CMD_MUSIC_GET_SONG_RAND, KalaOKProtocol.getCommandURL(KalaOKProtocol.CMD_MUSIC_GET_SONG_RAND), null, sendData, listener);
	}

	/** 歌手歌曲列表查询 */
	public int MusicSongListFromSinger(SongListFromSingerRequest request, OnHttpPostListener listener)
	{
		JSONObject jsonobject = new JSONObject();
		try
		{
			jsonobject.put(KalaOKProtocol.FIELD_USER_ID, request.user_id);
			// singer_id picks the singer whose songs are listed; paging works as in the other list
			// queries.
			jsonobject.put(KalaOKProtocol.FIELD_SINGER_ID, request.singer_id);
			jsonobject.put(KalaOKProtocol.FIELD_PAGE_CODE, request.pageRequest.page_code);
			jsonobject.put(KalaOKProtocol.FIELD_PAGE_ROW, request.pageRequest.page_row);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		String sendData = jsonobject.toString();
		return m_httpClient.postHttp(KalaOKProtocol.CMD_MUSIC_SONG_FROM_SINGER, KalaOKProtocol.getCommandURL(KalaOKProtocol.CMD_MUSIC_SONG_FROM_SINGER), null, sendData, listener);
	}

	/** 获取推荐位数值内容 */
	public int FormGetRecommend(RecommendRequest request, OnHttpPostListener listener)
	{
		JSONObject jsonobject = new JSONObject();
		try
		{
			// This is the only method here that sends no user id. The body holds just the
			// recommendation slot's page, area, type and resolution.
			jsonobject.put(KalaOKProtocol.FIELD_RECOMMEND_PAGE, request.recommend_page);
			jsonobject.put(KalaOKProtocol.FIELD_RECOMMEND_AREA, request.recommend_area);
			jsonobject.put(KalaOKProtocol.FIELD_TYPE, request.type);
			jsonobject.put(KalaOKProtocol.FIELD_RESOLUTION, request.resolution);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		String sendData = jsonobject.toString();
		return m_httpClient.postHttp(KalaOKProtocol.CMD_FORM_RECOMMEND, KalaOKProtocol.getCommandURL(KalaOKProtocol.CMD_FORM_RECOMMEND), null, sendData, listener);
	}

	/** 根据类型进行演唱会名称搜索 */
	public int FormConcertSearch(ConcertSearchRequest request, OnHttpPostListener listener)
	{
		JSONObject jsonobject = new JSONObject();
		try
		{
			jsonobject.put(KalaOKProtocol.FIELD_USER_ID, request.user_id);
			// The request's title field is sent under the concert-name key. A rename on either
			// side must keep this mapping.
			jsonobject.put(KalaOKProtocol.FIELD_CONCERT_NAME, request.title);
			jsonobject.put(KalaOKProtocol.FIELD_TYPE, request.type);
			jsonobject.put(KalaOKProtocol.FIELD_PAGE_CODE, request.pageRequest.page_code);
			jsonobject.put(KalaOKProtocol.FIELD_PAGE_ROW, request.pageRequest.page_row);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		String sendData = jsonobject.toString();
		return m_httpClient.postHttp(KalaOKProtocol.CMD_CONCERT_SEARCH, KalaOKProtocol.getCommandURL(KalaOKProtocol.CMD_CONCERT_SEARCH), null, sendData, listener);
	}

	/** 点播记录入库 */
	public int LogAddVod(LogAddVodRequest request, OnHttpPostListener listener)
	{
		JSONObject jsonobject = new JSONObject();
		try
		{
			jsonobject.put(KalaOKProtocol.FIELD_USER_ID, request.user_id);
			// code identifies the played item and source where it was played from. Both are copied
			// as given.
			jsonobject.put(KalaOKProtocol.FIELD_CODE, request.code);
			jsonobject.put(KalaOKProtocol.FIELD_SOURCE, request.source);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		String sendData = jsonobject.toString();
		return m_httpClient.postHttp(KalaOKProtocol.CMD_LOG_ADDVOD, KalaOKProtocol.getCommandURL(KalaOKProtocol.CMD_LOG_ADDVOD), null, sendData, listener);
	}

	/** 智能推荐 */
	public int IntelligentRecommend(IntelligentRecommendRequest request, OnHttpPostListener listener)
	{
		JSONObject jsonobject = new JSONObject();
		try
		{
			jsonobject.put(KalaOKProtocol.FIELD_USER_ID, request.user_id);
			jsonobject.put(KalaOKProtocol.FIELD_CODE, request.code);
			// length is sent alongside the seed code; no bound is applied here.
			jsonobject.put(KalaOKProtocol.FIELD_LENGTH, request.length);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		String sendData = jsonobject.toString();
		return m_httpClient.postHttp(KalaOKProtocol.CMD_INTELLIGENT_RECOMMEND, KalaOKProtocol.getCommandURL(KalaOKProtocol.CMD_INTELLIGENT_RECOMMEND), null, sendData, listener);
	}

	/** 点入记录入库 */
	public int LogAddAccess(LogAddAccessRequest request, OnHttpPostListener listener)
	{
		JSONObject jsonobject = new JSONObject();
		try
		{
			jsonobject.put(KalaOKProtocol.FIELD_USER_ID, request.user_id);
			// Only the user and source are logged, with no item code, unlike LogAddVod.
			jsonobject.put(KalaOKProtocol.FIELD_SOURCE, request.source);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		String sendData = jsonobject.toString();
		// Like every other method, the post's int result is returned to the caller unchanged, and
		// the reply goes to the listener.
		return m_httpClient.postHttp(KalaOKProtocol.CMD_LOG_ADDACCESS, KalaOKProtocol.getCommandURL(KalaOKProtocol.CMD_LOG_ADDACCESS), null, sendData, listener);
	}
}
