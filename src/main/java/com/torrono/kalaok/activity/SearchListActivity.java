/*
 * Displays one page at a time of a song list fetched from the server, by singer id, by spell key
 * or by topic code. onCreate reads the query kind and key from the home model's global parameter
 * map, stored under this class's name, then requests page 1 and wires the listeners. Each reply
 * arrives in onHttpRespondContent, which parses it, keeps the page info and rebuilds the list. The
 * first successful list reply also triggers one recommend-image request for the gallery. The page
 * buttons and the fast-forward key derive the next page number from the last stored PageResponse,
 * and the number keys open a song on the current page.
 */
package com.torrono.kalaok.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import com.torrono.kalaok.AsyncLoadImage;
import com.torrono.kalaok.CommonUI;
import com.torrono.kalaok.Home;
import com.torrono.kalaok.R;
import com.torrono.kalaok.UtilityConstant;
import com.torrono.kalaok.adapter.HotCommendAdapter;
import com.torrono.kalaok.adapter.RecommendImageViewAdapter;
import com.torrono.kalaok.communication.OnHttpPostListener;
import com.torrono.kalaok.control.HomeController;
import com.torrono.kalaok.model.GeneralMediaFormatRequest;
import com.torrono.kalaok.model.JSONParser;
import com.torrono.kalaok.model.KalaOKProtocol;
import com.torrono.kalaok.model.PageRequest;
import com.torrono.kalaok.model.PageResponse;
import com.torrono.kalaok.model.RecommendInfo;
import com.torrono.kalaok.model.RecommendRequest;
import com.torrono.kalaok.model.RecommendResponse;
import com.torrono.kalaok.model.SongInfo;
import com.torrono.kalaok.model.SongListFromSingerRequest;
import com.torrono.kalaok.model.SongListQueryRequest;
import com.torrono.kalaok.model.SongListQueryResponse;
import com.torrono.kalaok.model.SongSpellRequest;
import com.torrono.kalaok.model.SongSpellResponse;

import java.util.HashMap;

public class SearchListActivity extends Activity implements OnHttpPostListener 
{	
	/**
	 * Rows requested per page by the singer and topic queries. The spell query asks for 8 instead.
	 */
	private static final int DEFAULT_PAGE_ROW_COUNT = 9;
	/** 首次启动界面 */
	private boolean m_bFirstStart = true;
	private String m_singer_id = "";
	private String m_spell_key = "";
	private String m_topic_code = "";
	/**
	 * Selects which of the three queries every page request uses. It starts as
	 * FROM_SONG_FROM_SINGER and is overwritten in onCreate when parameters exist.
	 */
	private int m_from_type = 1;
	public static final String KEY_FROM_TYPE = "FORM_TYPE";
	public static final String KEY_SINGER_ID = "song_id";
	public static final String KEY_SPELL_KEY = "spell_key";
	public static final String KEY_TOPIC_CODE = "topic_code";
	/**
	 * Values for m_from_type. Any other value makes the page requests send nothing.
	 */
	public static final int FROM_SONG_FROM_SINGER = 1;
	public static final int FROM_SPELL_SONG = 2;
	public static final int FROM_ALBUM_SONG = 3;
	/**
	 * Page info from the last successful list reply. While null, the front and next page requests
	 * both fall back to page 1.
	 */
	private PageResponse m_pageResponse;
	/**
	 * Songs on the current page, in display order. The number keys index into this array, and it
	 * stays null until a reply brings songs.
	 */
	private SongInfo[]		mSongs;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_list);
		// The caller must put a HashMap under this class's name before starting the activity.
		// Otherwise no query is sent and no listener is attached.
		Object param = Home.getInstance().getHomeModel().m_globalParam.get(SearchListActivity.class.getName());
		if (param instanceof HashMap<?, ?>) {
			
			@SuppressWarnings("unchecked")
			HashMap<String, Object> hashParam = (HashMap<String, Object>) param;
			// The type value is parsed from its string form, so it must read as an integer.
			// Calling toString on a missing key's null value throws NullPointerException.
			m_from_type = Integer.parseInt(hashParam.get(KEY_FROM_TYPE).toString());
			if (m_from_type == FROM_SONG_FROM_SINGER) {
				m_singer_id = hashParam.get(KEY_SINGER_ID).toString();
			} 
			else if (m_from_type == FROM_SPELL_SONG) {
				m_spell_key = hashParam.get(KEY_SPELL_KEY).toString();
			}
			else if (m_from_type == FROM_ALBUM_SONG) {
				m_topic_code = hashParam.get(KEY_TOPIC_CODE).toString();
			}
			
			// m_pageResponse is still null here, so this requests page 1 rather than wrapping
			// backwards.
			queryFrontList();
			
			loadAllOnClickListener();
			CommonUI.setItemSelectedListener(this, R.id.lvShow, m_lOnSongItemSelectedListener);
			CommonUI.setViewOnFocusChangeListener(this, R.id.lvShow, onFocusChangeListener);
		}
		
	}
	
	/**
	 * Sends focus back to the last selected row's view when the list regains focus, so the
	 * highlighted row and its buttons stay in sync.
	 */
	private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) 
		{
			if (m_vSongSelected != null && hasFocus)
				m_vSongSelected.requestFocus();
		}
	};
	
	/**
	 * Row view whose sing and store buttons are currently shown. It is compared by hashCode to
	 * find out whether the selection moved to another view.
	 */
	View m_vSongSelected = null;
	/**
	 * Shows the sing and store buttons only on the selected row. It also moves focus to the
	 * song-name button so the row's controls can be reached by key.
	 */
	protected AdapterView.OnItemSelectedListener m_lOnSongItemSelectedListener = new AdapterView.OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			HotCommendAdapter adapter = (HotCommendAdapter) parent.getAdapter();
			adapter.setSelected(position);
			SongInfo songInfo = adapter.getItem(position);
			if (songInfo != null) {
				// Hides the buttons on the previous row only when the selection moved to a
				// different view. Re-selecting the same view leaves them visible.
				if (m_vSongSelected != null && m_vSongSelected.hashCode() != view.hashCode()) {
					View vButtons = m_vSongSelected.findViewById(R.id.hot_commend_item_sing_ibtn);
					if (vButtons != null)
						vButtons.setVisibility(View.INVISIBLE);
					vButtons = m_vSongSelected.findViewById(R.id.hot_commend_item_store_ibtn);
					if (vButtons != null)
						vButtons.setVisibility(View.INVISIBLE);
				}
				m_vSongSelected = view;
				View vButtons = m_vSongSelected.findViewById(R.id.hot_commend_item_sing_ibtn);
				if (vButtons != null) {
					vButtons.setVisibility(View.VISIBLE);
				}
				// The song-name button gets focus only when the store button exists in the row
				// layout.
				vButtons = m_vSongSelected.findViewById(R.id.hot_commend_item_store_ibtn);
				if (vButtons != null) {
					vButtons.setVisibility(View.VISIBLE);
					Button btn = (Button) m_vSongSelected.findViewById(R.id.hot_commend_item_song_name_tv);
					if (btn != null)
						btn.requestFocus();
				}
				System.out.println("list view on item selected " + position);
			}
		}
		public void onNothingSelected(AdapterView<?> parent){};
	};

	
	
	/**
	 * 装载所有点击事件的监听器
	 */
	protected void loadAllOnClickListener()
	{
		OnSwitchClickListener lSwitch = new OnSwitchClickListener();
		OnPageClickListener lPage = new OnPageClickListener();
		
		CommonUI.setViewOnClick(this, R.id.btnBack, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnHelp, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnToReady, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnToPlay, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnToFavorite, lSwitch);
		
		CommonUI.setViewOnClick(this,	R.id.btnToHotCommend,	lSwitch);
		CommonUI.setViewOnClick(this,	R.id.btnToSinger,	lSwitch);
		CommonUI.setViewOnClick(this,	R.id.btnToSpell,	lSwitch);
		CommonUI.setViewOnClick(this,	R.id.btnToAll,	lSwitch);
		
		CommonUI.setViewOnClick(this, R.id.btnFrontPage, lPage);
		CommonUI.setViewOnClick(this, R.id.btnNextPage, lPage);
		CommonUI.setViewOnClick(this, R.id.btnGo, lPage);
	}
	
	/** 所有需要进行页面切换的点击 */
	protected class OnSwitchClickListener implements View.OnClickListener
	{
		/**
		 * Navigation buttons start other screens through HomeController. Back uses the normal back
		 * handling.
		 */
		public void onClick(View v)
		{
			Activity activity = SearchListActivity.this;

			switch(v.getId())
			{
			case R.id.btnHelp:
				HomeController.startActivity(activity, HelpActivity.class);
				break;
			case R.id.btnBack:
				activity.onBackPressed();
				break;
			case R.id.btnToReady:
				HomeController.startActivity(activity, OrderedSongActivity.class);
				break;
			case R.id.btnToPlay:
				// The play screen opens only when the shared playing list has songs. Otherwise a
				// short hint is shown.
				if (Home.getInstance().getHomeModel().m_playingTable.m_lstPlayingListSongs.size() != 0)
					HomeController.startActivity(activity, PlayMusicActivity.class);
				else
					CommonUI.showHintShort(SearchListActivity.this, R.string.no_playlist_song);
				break;
			case R.id.btnToFavorite:
				HomeController.startActivity(activity, PrivateListActivity.class);
				break;

			case R.id.btnToHotCommend:
				HomeController.startActivity(activity, HotCommendActivity.class);
				break;
			case R.id.btnToSinger:
				HomeController.startActivity(activity, SingerActivity.class);
				break;
			case R.id.btnToSpell:
				HomeController.startActivity(activity, SpellActivity.class);
				break;
			case R.id.btnToAll:
				HomeController.startActivity(activity, AllMusicActivity.class);
				break;
			}
		}
	}
	
	/**
	 * Steps one page back and wraps around at the start. With page 1 of 5 it requests page 5, and
	 * with page 3 it requests page 2.
	 */
	protected void queryFrontList()
	{
		int pageCode = 1;
		if (m_pageResponse != null) {
			
			// The test is <= 1 rather than == 1, so a page_code of 0 also wraps to the last page.
			if (m_pageResponse.page_code <= 1) {
				pageCode = m_pageResponse.page_count;
			} 
			else {
				pageCode = m_pageResponse.page_code -1;
			}
		}
		
		if (m_from_type == FROM_SONG_FROM_SINGER) {
			
			querySongList(m_singer_id, pageCode);
		} 
		else if (m_from_type == FROM_SPELL_SONG) {
			
			querySpellList(m_spell_key, pageCode);
		}
		else if (m_from_type == FROM_ALBUM_SONG) {
			
			queryAlbumList(m_topic_code, pageCode);
		}
	}
	
	/**
	 * Jumps to the page number typed into etPage.
	 */
	protected void queryGoList()
	{
		int pageCode = CommonUI.getEditTextInt(SearchListActivity.this, R.id.etPage);
		// A value of 0 sends no request.
		if (pageCode == 0) {
			
			return;
		}
		// Numbers beyond the known page count are ignored. Before the first reply there is no
		// count, so any nonzero value is sent.
		if (m_pageResponse != null && pageCode > m_pageResponse.page_count) {
			
			return;
		}
		
		if (m_from_type == FROM_SONG_FROM_SINGER) {
			
			querySongList(m_singer_id, pageCode);
		} 
		else if (m_from_type == FROM_SPELL_SONG) {
			
			querySpellList(m_spell_key, pageCode);
		}
		else if (m_from_type == FROM_ALBUM_SONG) {
			
			queryAlbumList(m_topic_code, pageCode);
		}
	}
	
	/**
	 * Steps one page forward and wraps to page 1 after the last. Page 4 of 5 gives 5, and page 5
	 * of 5 gives 1.
	 */
	protected void queryNextList()
	{
		int pageCode = 1;
		if (m_pageResponse != null) {
			
			if (m_pageResponse.page_code < m_pageResponse.page_count) {
				pageCode = m_pageResponse.page_code + 1;
			} 
		}
		
		if (m_from_type == FROM_SONG_FROM_SINGER) {
			
			querySongList(m_singer_id, pageCode);
		} 
		else if (m_from_type == FROM_SPELL_SONG) {
			
			querySpellList(m_spell_key, pageCode);
		}
		else if (m_from_type == FROM_ALBUM_SONG) {
			
			queryAlbumList(m_topic_code, pageCode);
		}
	}
	
	/**
	 * 专辑歌单查询
	 */
	protected void queryAlbumList(String type, int page_code)
	{
		SongListQueryRequest req = new SongListQueryRequest();
		req.user_id = Home.getInstance().getHomeModel().m_user_info.user_id;
		req.topic_code = type;
		req.media_format = new GeneralMediaFormatRequest();
		req.media_format.code_speed = UtilityConstant.MEDIA_CODE_SPEED;
		req.media_format.format = UtilityConstant.MEDIA_VIDEO_DISP;
		
		req.pageRequest = new PageRequest();
		req.pageRequest.page_code = page_code;
		req.pageRequest.page_row = DEFAULT_PAGE_ROW_COUNT;
		
		// A return of 0 means the request was sent, and only then is the progress view shown.
		// onHttpRespondContent or onException hides it again.
		if(Home.getInstance().getHomeInterface().MusicSongListQuery(req,this) == 0)
		{
			CommonUI.showProgressView(this);
		}
	}
	
	protected void querySongList(String singer_id, int pageCode)
	{
		SongListFromSingerRequest req = new SongListFromSingerRequest();
		req.user_id = Home.getInstance().getHomeModel().m_user_info.user_id;
		req.singer_id = singer_id;
		
		req.pageRequest = new PageRequest();
		req.pageRequest.page_code = pageCode;
		req.pageRequest.page_row = DEFAULT_PAGE_ROW_COUNT;
		
		req.media_format = new GeneralMediaFormatRequest();
		req.media_format.code_speed = UtilityConstant.MEDIA_CODE_SPEED;
		req.media_format.format = UtilityConstant.MEDIA_VIDEO_DISP;
		
		if(Home.getInstance().getHomeInterface().MusicSongListFromSinger(req,this) == 0)
		{
			CommonUI.showProgressView(this);
		}
	}
	
	protected void querySpellList(String spell, int pageCode)
	{
		SongSpellRequest req = new SongSpellRequest();
		req.user_id = Home.getInstance().getHomeModel().m_user_info.user_id;
		req.spell_key = spell;
		req.type = UtilityConstant.SONG_SPELL_ALL;
		
		req.pageRequest = new PageRequest();
		req.pageRequest.page_code = pageCode;
		// Spell searches ask for 8 rows per page, not DEFAULT_PAGE_ROW_COUNT.
		req.pageRequest.page_row = 8;
		
		if(Home.getInstance().getHomeInterface().MusicSongSearch(req,this) == 0)
		{
			CommonUI.showProgressView(this);
		}
	}
    
	protected class OnPageClickListener implements View.OnClickListener
	{
		public void onClick(View v)
		{

			switch(v.getId())
			{
			case R.id.btnFrontPage:
				queryFrontList();
				break;
			case R.id.btnNextPage:
				queryNextList();
				break;
			case R.id.btnGo:
				queryGoList();
				break;
			}
		}
	}
	
    /**
     * ListView item 上按钮点击事件
     */
    protected class OnListItemClickListener implements View.OnClickListener
    {
		@Override
		public void onClick(View v) 
		{
			// Each row control carries its SongInfo as the view tag. A click on a view without one
			// does nothing.
			if(v.getTag() != null && v.getTag() instanceof SongInfo)
			{
				SongInfo song = (SongInfo)v.getTag();
				switch(v.getId())
				{
				case R.id.hot_commend_item_sing_ibtn:	//	点歌
					Home.getInstance().getHomeModel().m_playingTable.addPlayingList(song);
					CommonUI.showHintLong(SearchListActivity.this,	"成功加入已点歌曲列表");
					break;
				case R.id.hot_commend_item_store_ibtn:
					// The favorite result is handled later under CMD_FAVORITE_ADD in
					// onHttpRespondContent.
					if(Home.getInstance().getHomeInterface().FavoriteAppendSong(song.media_code,SearchListActivity.this) == 0)	//	收藏
					{
						CommonUI.showProgressView(SearchListActivity.this);
					}
					break;
				case R.id.hot_commend_item_song_name_tv:	//	歌曲详情
					HomeController.showPlayFromSongInfo(SearchListActivity.this, song);
					break;
				}
			}
		}
    }
    
	/**
	 * 点击推荐图片
	 */
	protected class OnRecommendItemClick implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position,long id) 
		{
			RecommendImageViewAdapter adapter = (RecommendImageViewAdapter)parent.getAdapter();
			RecommendInfo info = adapter.getItem(position);
			
			HomeController.showPlayFromRecommend(SearchListActivity.this,info, UtilityConstant.REC_PAGE_SONG_LIST);
		}
	}
    
	protected class OnAsyncLoadImageCallBack implements AsyncLoadImage.CallBack
	{
		/**
		 * 图片加载完成后调用
		 * @param bitmap 加载好的位图
		 * @param tag 用于查找对应图片视图的标记
		 */
		public void onLoaded(Bitmap bitmap, Object tag)
		{
			Gallery gv;
			gv = (Gallery)findViewById(R.id.gvShow);
			if(gv != null)
			{
				// The loaded bitmap is matched to its gallery item by tag. If no view with that
				// tag is currently in the gallery, the bitmap is dropped.
				View vItem = gv.findViewWithTag(tag);
				if(vItem != null && vItem instanceof ImageView)
				{
					ImageView imageView = (ImageView)vItem;
					imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			}
		}
	}
    
    /**
     * Rebuilds the list from scratch with a new adapter each time, rather than appending to the
     * old one.
     */
    protected void updateSongList(SongInfo[] songs, PageResponse pageInfo)
    {
    	String txt;
    	
    	if(pageInfo != null)
    	{
    	    // Shows the page as "current/total". For example, page 2 of 7 shows "2/7".
    	    txt = String.format("%s/%s", pageInfo.page_code, pageInfo.page_count);
        	CommonUI.setTextViewString(this, R.id.tvPageInfo, txt);
    	}
    	
    	if(songs != null)
    	{
        	// Every SongInfo is marked as coming from the song-list page before it is added, and
        	// HomeController can read that later.
        	HotCommendAdapter adapter = new HotCommendAdapter(this);
    		for(SongInfo info : songs)
    		{
    			info.from_page = UtilityConstant.REC_PAGE_SONG_LIST;
    			adapter.add(info);
    		}
        	CommonUI.setAdapterViewAdapter(this, R.id.lvShow, adapter);
        	OnListItemClickListener listener = new OnListItemClickListener();
        	adapter.setOnClickListener(listener, listener, listener);    	
    	}
    	
    	// Assigned even when songs is null, so a reply without songs turns the number keys off.
    	mSongs = songs;
    }
    
    protected void loadAsyncAllImage()
    {
    	
		// Runs only after an accepted recommend reply. Without images the gallery keeps whatever
		// adapter it had.
		if (m_recommendImage == null || m_recommendImage.recommend_info == null)
			return;
		
		RecommendImageViewAdapter adapter = new RecommendImageViewAdapter(this, new OnAsyncLoadImageCallBack(), R.drawable.chorus_recommend_item_default);
		for(RecommendInfo info : m_recommendImage.recommend_info)
		{
			adapter.add(info);
		}
		
		Gallery gl = (Gallery)findViewById(R.id.gvShow);
		CommonUI.setAdapterViewItemClickListener(this, R.id.gvShow,new OnRecommendItemClick());
		
		if(gl != null)
		{
			gl.setAdapter(adapter);
			// Starts the gallery on the middle item. With 5 images it selects index 2, and with 4
			// it selects index 2.
			gl.setSelection(m_recommendImage.recommend_info.length/2);
		}
    }
    
    protected void queryRecommendImage()
	{
		RecommendRequest req = new RecommendRequest();
		
		req.recommend_page = UtilityConstant.REC_PAGE_READY;
		req.recommend_area = 1;
		req.type = UtilityConstant.REC_TYPE_IMAGE;
		req.resolution = UtilityConstant.SCREEN_DISP_FLAG;
		
		if(Home.getInstance().getHomeInterface().FormGetRecommend(req,this) == 0)
		{
			CommonUI.showProgressView(this);
		}
	}
	/**
	 * Last accepted recommend reply. Its recommend_info array is non-empty and its first entry has
	 * the image show type.
	 */
	RecommendResponse m_recommendImage;
    
	/**
	 * All server replies for this screen come through here and are dispatched on the command id.
	 * The list commands store the page info, refresh the list and, on the first success only, ask
	 * for recommend images.
	 */
	public void onHttpRespondContent(int what, int code, String content) 
	{
		// The progress view is hidden for every reply, whatever the command or outcome.
		CommonUI.hideProgressView();
		
		if(KalaOKProtocol.CMD_MUSIC_SONG_FROM_SINGER == what)
		{
			SongListQueryResponse rsp = new SongListQueryResponse();
			int error = JSONParser.parse(content, rsp);
			if(error != 0)
			{
				Log.i(SearchListActivity.class.getName(), "CMD_MUSIC_SONG_FROM_SINGER error:" + error);
			}
			else 
			{
				if (rsp.result != 0) {
					
					Log.i(SearchListActivity.class.getName(), "CMD_MUSIC_SONG_FROM_SINGER result:" + rsp.result);
				}
				else {
					
					m_pageResponse = rsp.pageResponse;
					
					updateSongList(rsp.songs_info, rsp.pageResponse);
					
					// This flag is cleared only on a successful list reply. If the first reply
					// fails, the next success still requests the recommend images, and later page
					// changes never repeat that request.
					if (m_bFirstStart) {
						
						m_bFirstStart = false;
						queryRecommendImage();
					}
				}
				
			}
		}
		else if(KalaOKProtocol.CMD_MUSIC_SONG_SEARCH == what)
		{
			SongSpellResponse rsp = new SongSpellResponse();
			int error = JSONParser.parse(content, rsp);
			if(error != 0)
			{
				Log.i(SearchListActivity.class.getName(), "CMD_MUSIC_SONG_SEARCH error:" + error);
			}
			else 
			{
				if (rsp.result != 0) {
					
					Log.i(SearchListActivity.class.getName(), "CMD_MUSIC_SONG_SEARCH result:" + rsp.result);
				}
				else {
					
					m_pageResponse = rsp.pageResponse;
					
					updateSongList(rsp.songs_info, rsp.pageResponse);
					
					if (m_bFirstStart) {
						
						m_bFirstStart = false;
						queryRecommendImage();
					}
				}
				
			}
		}
		else if (what == KalaOKProtocol.CMD_FAVORITE_ADD)
		{
			CommonUI.showFavoriteAddHint(this, content, "成功收藏歌曲");
		}//	添加收藏
		else if (what == KalaOKProtocol.CMD_FORM_RECOMMEND)
		{
			RecommendResponse rsp = new RecommendResponse();
			int error = JSONParser.parse(content, rsp);
			// The reply is accepted only if parsing and the result code both succeed and there is
			// at least one entry. The first entry's show_type must also equal the image type,
			// ignoring case, and later entries are not checked.
			if(error == 0 && 
					rsp.result ==0 && 
					rsp.recommend_info!=null && 
					rsp.recommend_info.length != 0 &&
					UtilityConstant.REC_TYPE_IMAGE.equalsIgnoreCase(rsp.recommend_info[0].show_type))
			{
				m_recommendImage = rsp;
				loadAsyncAllImage();
			}
		}
		else if(KalaOKProtocol.CMD_MUSIC_SONG_LIST_QUERY == what)
		{
			SongListQueryResponse rsp = new SongListQueryResponse();
			int error = JSONParser.parse(content, rsp);
			if(error != 0)
			{
				Log.i(SearchListActivity.class.getName(), "CMD_MUSIC_SONG_LIST_QUERY error:" + error);
			}
			else 
			{
				if (rsp.result != 0) {
					
					Log.i(SearchListActivity.class.getName(), "CMD_MUSIC_SONG_LIST_QUERY result:" + rsp.result);
				}
				else {
					
					m_pageResponse = rsp.pageResponse;
					
					updateSongList(rsp.songs_info, rsp.pageResponse);
					
					if (m_bFirstStart) {
						
						m_bFirstStart = false;
						queryRecommendImage();
					}
				}
				
			}
		}

	}

	/**
	 * Hides the progress view on a failed request and leaves the list and page state as they were.
	 */
	@Override
	public void onException(int what, Exception e) 
	{
		CommonUI.hideProgressView();
	}
	
	/**
	 * 数字键直接播放当前页对应歌曲, 快进键翻到下一页
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		Log.i("Key_Code", "key_code:" + keyCode);
		// When the page-number field has focus, keys go to default handling, so digits are typed
		// into the field instead of opening songs.
		if (CommonUI.getViewFocus(this, R.id.etPage)) {
			
			return super.onKeyUp(keyCode, event);
		}
		// A page with no songs has no rows, so the number keys have nothing to play there.
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9 && mSongs == null) {
			
			return super.onKeyUp(keyCode, event);
		}
		
		switch(keyCode)
		{
		// Key 0 opens the tenth entry, so it acts only when the current array holds more than nine
		// songs.
		case KeyEvent.KEYCODE_0:
			if (mSongs.length > 9) {
				
				HomeController.showPlayFromSongInfo(this, mSongs[9]);
			}
			break;
		case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
			queryNextList();
			break;
		// Keys 1 to 9 open entries 0 to 8 of the current page. Each checks the array length first,
		// so a short last page ignores the higher keys.
		case KeyEvent.KEYCODE_1:
			if (mSongs.length > 0) {
				
				HomeController.showPlayFromSongInfo(this, mSongs[0]);
			}
			break;
		case KeyEvent.KEYCODE_2:
			if (mSongs.length > 1) {
				
				HomeController.showPlayFromSongInfo(this, mSongs[1]);
			}
			break;
		case KeyEvent.KEYCODE_3:
			if (mSongs.length > 2) {
				
				HomeController.showPlayFromSongInfo(this, mSongs[2]);
			}
			break;
		case KeyEvent.KEYCODE_4:
			if (mSongs.length > 3) {
				
				HomeController.showPlayFromSongInfo(this, mSongs[3]);
			}
			break;
		case KeyEvent.KEYCODE_5:
			if (mSongs.length > 4) {
				
				HomeController.showPlayFromSongInfo(this, mSongs[4]);
			}
			break;
		case KeyEvent.KEYCODE_6:
			if (mSongs.length > 5) {
				
				HomeController.showPlayFromSongInfo(this, mSongs[5]);
			}
			break;
		case KeyEvent.KEYCODE_7:
			if (mSongs.length > 6) {
				
				HomeController.showPlayFromSongInfo(this, mSongs[6]);
			}
			break;
		case KeyEvent.KEYCODE_8:
			if (mSongs.length > 7) {
				
				HomeController.showPlayFromSongInfo(this, mSongs[7]);
			}
			break;
		case KeyEvent.KEYCODE_9:
			if (mSongs.length > 8) {
				
				HomeController.showPlayFromSongInfo(this, mSongs[8]);
			}
			break;
		}
		
		return super.onKeyUp(keyCode, event);
	}
}
