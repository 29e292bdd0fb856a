/*
 * Static navigation helpers for the home screen that stage what a target screen needs in the
 * shared home model, then open that screen with FLAG_ACTIVITY_CLEAR_TOP. Songs go into the playing
 * table. Query parameters go into the global parameter map, and this must happen before the
 * activity starts so that it finds them when it opens. Recommendations prefer a single song id and
 * fall back to a topic id, and do nothing when both are missing. getSource turns an activity class
 * into the page id used for statistics.
 */
package com.torrono.kalaok.control;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torrono.kalaok.CommonUI;
import com.torrono.kalaok.Home;
import com.torrono.kalaok.UtilityConstant;
import com.torrono.kalaok.activity.AlbumActivity;
import com.torrono.kalaok.activity.AllMusicActivity;
import com.torrono.kalaok.activity.ChildrenActivity;
import com.torrono.kalaok.activity.ChorusActivity;
import com.torrono.kalaok.activity.ClassicActivity;
import com.torrono.kalaok.activity.ConcertActivity;
import com.torrono.kalaok.activity.ConcertListActivity;
import com.torrono.kalaok.activity.HelpActivity;
import com.torrono.kalaok.activity.HotCommendActivity;
import com.torrono.kalaok.activity.OperaActivity;
import com.torrono.kalaok.activity.OperaMoreActivity;
import com.torrono.kalaok.activity.OrderedSongActivity;
import com.torrono.kalaok.activity.PlayMusicActivity;
import com.torrono.kalaok.activity.PrivateListActivity;
import com.torrono.kalaok.activity.SearchListActivity;
import com.torrono.kalaok.activity.SingerActivity;
import com.torrono.kalaok.activity.SpellActivity;
import com.torrono.kalaok.activity.starRadioActivity;
import com.torrono.kalaok.communication.OnHttpPostListener;
import com.torrono.kalaok.model.GeneralResponse;
import com.torrono.kalaok.model.JSONParser;
import com.torrono.kalaok.model.KalaOKProtocol;
import com.torrono.kalaok.model.RecommendInfo;
import com.torrono.kalaok.model.SongInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home页面控制器
 * 
 */
public class HomeController {
	
	/**
	 * Handles only the access-log reply: it parses the body into a GeneralResponse and logs when
	 * parsing returns 0. Any other command, a parse error or an exception is silently ignored.
	 */
	private static OnHttpPostListener m_logAddAccessListener = new OnHttpPostListener() {

		@Override
		public void onHttpRespondContent( int what, int code, String content ) {
			if( what == KalaOKProtocol.CMD_LOG_ADDACCESS ) {
				GeneralResponse rsp=new GeneralResponse();
				int error=JSONParser.parse(content, rsp);
				if(error==0){
				Log.i("Log","logAddAccess");
				}
			}
		}

		@Override
		public void onException( int what, Exception exe ) {
			
		}
	};
	
	/**
	 * 通用转到新页面的动作.
	 * 
	 * @param context
	 * @param next
	 */
	public static void startActivity(Context context, Class<?> next) {
		Intent intent = new Intent(context, next);
		// If an instance of next already exists in the task, the activities above it are finished
		// so that repeated navigation doesn't pile up copies. No NEW_TASK flag is set, so context
		// is expected to be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	//用于统计的入口标识
	public static String getSource(Class<?> cls) {
		if(HotCommendActivity.class == cls) {
			return UtilityConstant.REC_PAGE_HOT_BOARD;
		} else if(starRadioActivity.class == cls) {
			return UtilityConstant.REC_PAGE_STAR_RADIO;
		} else if(ConcertActivity.class == cls) {
			return UtilityConstant.REC_PAGE_CONCERT;
		} else if(SingerActivity.class  == cls) {
			return UtilityConstant.REC_PAGE_SINGER_SEARCH;		
		} else if(SpellActivity.class == cls) {
			return UtilityConstant.REC_PAGE_SPELL;		
		} else if(AllMusicActivity.class == cls) {
			return UtilityConstant.REC_PAGE_WORDS;
		} else if(PrivateListActivity.class == cls) {
			return UtilityConstant.REC_PAGE_FAVORITE;
		} else if(ChorusActivity.class == cls) {
			return UtilityConstant.REC_PAGE_CHORUS;
		} else if(OperaActivity.class == cls) {
			return UtilityConstant.REC_PAGE_OPERA;
		} else if (ChildrenActivity.class == cls) {
			return UtilityConstant.REC_PAGE_CHILD;
		} else if (AlbumActivity.class == cls) {
			return UtilityConstant.REC_PAGE_SPECIAL;
		} else if(ClassicActivity.class == cls) {
			return UtilityConstant.REC_PAGE_CLASSIC;
		} else if(OrderedSongActivity.class == cls) {
			return UtilityConstant.REC_PAGE_READY;
		} else if( SearchListActivity.class == cls ) {
			return UtilityConstant.REC_PAGE_SONG_LIST;
		} else if( ConcertListActivity.class == cls ) {
			return UtilityConstant.REC_PAGE_CONCERT_LIST;
		} else if(OperaMoreActivity.class == cls) {
			return UtilityConstant.REC_PAGE_OPERA_MORE;
		} else if(HelpActivity.class == cls) {
			return UtilityConstant.REC_PAGE_HELP;
		} else {
			return null;
		}
	}
	
	/**
	 * 播放某首SongInfo.
	 * 
	 * @param context
	 * @param song
	 */
	public static void showPlayFromSongInfo(Context context, SongInfo song) {
		// The playing table is updated before the player is launched, so the player opens with
		// this song already placed.
		Home.getInstance().getHomeModel().m_playingTable.firstSong(song);
		startActivity(context, PlayMusicActivity.class);
	}
	
	/**
	 * 动作：从推荐信息播放，也可进入歌单
	 * 
	 * @param context
	 * @param recommend
	 *   
	 */
	public static void showPlayFromRecommend(Context context, RecommendInfo recommend, String from_page) {
		// A null recommendation or property map returns without navigating.
		if(recommend==null||recommend.hashProperty==null)
			return;
		//优先判断歌曲，使用Song数据
		String song_id=recommend.hashProperty.get(UtilityConstant.REC_PRT_SINGLE_SONG);
		// A song id wins even when a topic id is also present; empty strings count as missing.
		if(song_id!=null&&song_id.length()>0)
		{
			HashMap<String, String> hashParam = new HashMap<String, String>();
			hashParam.put(PlayMusicActivity.KEY_ACTION_TYPE, PlayMusicActivity.ACTION_QUERY_FROM_SONG_ID);
			hashParam.put(PlayMusicActivity.KEY_ACTION_VALUE, song_id);
			hashParam.put(PlayMusicActivity.KEY_FROM_PAGE, from_page);
			// Parameters are passed through the shared m_globalParam map keyed by the target
			// activity's class name, replacing any earlier entry for that activity.
			Home.getInstance().getHomeModel().m_globalParam.put(PlayMusicActivity.class.getName(), hashParam);
			startActivity(context, PlayMusicActivity.class);
		}
		else
		{//使用歌单数据
			// Reached only without a song id; if the topic id is also null or empty, nothing is
			// opened.
			String topic_id=recommend.hashProperty.get(UtilityConstant.REC_PRT_TOPIC);
			if(topic_id!=null&&topic_id.length()>0)
			{
				// Values are Object here, unlike the String map built for the player, and the page
				// key is the literal "from_page".
				HashMap<String, Object> hashParam = new HashMap<String, Object>();
				hashParam.put(SearchListActivity.KEY_FROM_TYPE, SearchListActivity.FROM_ALBUM_SONG);
				hashParam.put(SearchListActivity.KEY_TOPIC_CODE, topic_id);
				hashParam.put("from_page", from_page);
				Home.getInstance().getHomeModel().m_globalParam.put(SearchListActivity.class.getName(), hashParam);
				startActivity(context, SearchListActivity.class);				
			}
		}	
	}
	
	/**
	 * 动作：从演唱会推荐信息播放，也可进入歌单
	 * 
	 * @param context
	 * @param recommend
	 *   
	 */
	public static void showPlayFromConcertRecommend(Context context, RecommendInfo recommend, String from_page) {
		// Same as showPlayFromRecommend, but topics open ConcertListActivity and also pass the
		// title, which may be null.
		if(recommend==null||recommend.hashProperty==null)
			return;
		//优先判断歌曲，使用Song数据
		String song_id=recommend.hashProperty.get(UtilityConstant.REC_PRT_SINGLE_SONG);
		if( song_id!=null&&song_id.length()>0 )
		{
			HashMap<String, String> hashParam = new HashMap<String, String>();
			hashParam.put(PlayMusicActivity.KEY_ACTION_TYPE, PlayMusicActivity.ACTION_QUERY_FROM_SONG_ID);
			hashParam.put(PlayMusicActivity.KEY_ACTION_VALUE, song_id);
			hashParam.put(PlayMusicActivity.KEY_FROM_PAGE, from_page);
			Home.getInstance().getHomeModel().m_globalParam.put(PlayMusicActivity.class.getName(), hashParam);
			startActivity(context, PlayMusicActivity.class);
		}
		else
		{//使用歌单数据
			String topic_id=recommend.hashProperty.get(UtilityConstant.REC_PRT_TOPIC);
			String title = recommend.hashProperty.get( UtilityConstant.REC_CONCERT_TITLE );
			if( topic_id!=null&&topic_id.length()>0 )
			{
				HashMap<String, Object> hashParam = new HashMap<String, Object>();
				// The form type goes under the literal key "FORM_TYPE" as Integer 1, not under a
				// constant from ConcertListActivity.
				hashParam.put( "FORM_TYPE", 1 );
				hashParam.put( ConcertListActivity.KEY_TOPIC_CODE, topic_id );
				hashParam.put( ConcertListActivity.KEY_TITLE, title );
				hashParam.put("from_page", from_page);
				Home.getInstance().getHomeModel().m_globalParam.put(ConcertListActivity.class.getName(), hashParam);
				startActivity( context, ConcertListActivity.class );
			}
		}	
	}	
	
	/**
	 * 动作：按topic_id进入歌曲列表
	 * 
	 * @param context
	 * @param topic_id
	 *   
	 */
	public static void showSongFromTopic(Context context, String topic_id, String from_page){ 
			// topic_id is not checked, so a null or empty value is passed straight to the player
			// as its query value.
			HashMap<String, String> hashParam = new HashMap<String, String>();
			hashParam.put(PlayMusicActivity.KEY_ACTION_TYPE, PlayMusicActivity.ACTION_QUERY_FROM_TOPIC_ID);
			hashParam.put(PlayMusicActivity.KEY_ACTION_VALUE, topic_id);
			hashParam.put(PlayMusicActivity.KEY_FROM_PAGE, from_page);
			Home.getInstance().getHomeModel().m_globalParam.put(PlayMusicActivity.class.getName(), hashParam);
			startActivity(context, PlayMusicActivity.class);
			// The long hint is shown after the launch is requested and displays the raw topic id.
			CommonUI.showHintLong(context, "进入歌曲列表, 需要携带参数:topic_id="+topic_id);
	}
	
	/**
	 * 动作：向Home的播放列表添加歌曲并播放
	 * 
	 * @param context
	 * @param lstSong
	 *   
	 */
	public static void showPlayFromSongList(Context context, ArrayList<SongInfo> lstSong) {
		
		// Songs are handed to addPlayingList before the player opens, so the player starts with
		// the updated list.
		Home.getInstance().getHomeModel().m_playingTable.addPlayingList(lstSong);
		startActivity(context, PlayMusicActivity.class);
	}	
}
