/*
 * Shows a paged grid of singers, filtered by type or by a spell key, and a popup that lists
 * singers by surname. A chosen singer either opens the song list screen or is added to favorites.
 * Every search goes out through MusicSingerSearch with this activity as the listener, and
 * onHttpRespondContent sends the reply to the grid or to the popup according to m_searchMode,
 * which the last request set. The grid and the popup each keep their own last response and key, so
 * each pair of previous/next methods wraps around its own page count. Before SearchListActivity
 * starts, the singer id is stored in the home model's m_globalParam.
 */
package com.torrono.kalaok.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.torrono.kalaok.AsyncLoadImage;
import com.torrono.kalaok.CommonUI;
import com.torrono.kalaok.Home;
import com.torrono.kalaok.R;
import com.torrono.kalaok.UtilityConstant;
import com.torrono.kalaok.adapter.SingerAdapter;
import com.torrono.kalaok.adapter.SurnameAdapter;
import com.torrono.kalaok.adapter.SurnameNameAdapter;
import com.torrono.kalaok.communication.OnHttpPostListener;
import com.torrono.kalaok.control.HomeController;
import com.torrono.kalaok.model.FavoriteQueryRequest;
import com.torrono.kalaok.model.FavoriteQueryResponse;
import com.torrono.kalaok.model.JSONParser;
import com.torrono.kalaok.model.KalaOKProtocol;
import com.torrono.kalaok.model.PageRequest;
import com.torrono.kalaok.model.PageResponse;
import com.torrono.kalaok.model.SingerInfo;
import com.torrono.kalaok.model.SingerSpellRequest;
import com.torrono.kalaok.model.SingerSpellResponse;

import java.util.HashMap;

public class SingerActivity extends Activity implements OnHttpPostListener {
	/**
	 * Values for m_searchMode, the field onHttpRespondContent reads to choose between the grid and
	 * the popup.
	 */
	private static final int SEARCH_NORMAL = 0;
	private static final int SEARCH_SURNAME = 1;
	
	/**
	 * The main grid's last parsed response. queryFrontList, queryNextList and queryGoList read its
	 * page numbers. The favorite reply also checks it: while it is null, that reply starts a first
	 * singer query.
	 */
	SingerSpellResponse m_singerSpellResult;
	/**
	 * The key sent with every main-grid request. The type buttons reset it to empty and btnSearch
	 * fills it from the search box.
	 */
	private String m_spellKey = "";
	/**
	 * The surname popup's last page and key, kept apart from the main grid's so each pages its own
	 * list.
	 */
	private SingerSpellResponse m_surnameSpellResult;
	private String m_surnameKey = "";
	private String m_singerType = UtilityConstant.SINGER_TYPE_RECOMMEND; // male, female, group, all, recommend
	private int m_searchMode; // 传两个值，搜索和姓氏搜索用
	private GridView mGridView = null;
	private PopupWindow mPwSurnameSearch = null;
	private View mSurnameSearchView = null;
	
	/**
	 * Maps positions 0 to n-1 on the popup's current page to their singers. updatePWInfo rebuilds
	 * it and m_onKeyListener reads it, so a digit key maps to a position on the visible page.
	 */
	private HashMap<Integer, SingerInfo> singerInfos = new HashMap<Integer, SingerInfo>();
	
	/**
	 * Rows requested per page for the main grid only; the popup asks for
	 * UtilityConstant.PAGE_ROW_NUM rows instead.
	 */
	private static final int DEFAULT_PAGE_ROW_COUNT = 16;
	
	/**
	 * mSurnameSearch adds these to the popup grid in array order, and the chosen string is sent as
	 * the spell key.
	 */
	private String[] surnames = {"李", "王", "张", "刘", "陈", "杨", "赵", "黄", "周", "吴", "徐", "孙",
			"胡", "朱", "高", "林", "何", "郭", "马", "罗", "梁", "宋", "郑", "谢", "韩", "唐", "冯", "于",
			"董", "萧", "程", "曹", "袁", "邓", "许", "傅", "沈", "曾", "彭", "吕", "苏", "卢", "蒋", "蔡",
			"贾", "丁", "魏", "薛", "叶", "阎", "余", "潘", "杜", "戴", "夏", "锺", "汪", "田", "任", "姜",
			"范", "方", "石", "姚", "谭", "廖", "邹", "熊", "金", "陆", "郝", "孔", "白", "崔", "康", "毛",
			"邱", "秦", "江", "史", "顾", "侯", "邵", "孟", "龙", "万", "段", "雷", "钱", "汤", "尹", "黎",
			"易", "常", "武", "乔", "贺", "赖", "龚", "文"};
	/**
	 * Index i means the same button in resids, selectedRes and unSelectedRes: male, female, group,
	 * then all.
	 */
	private int[] resids = {
			R.id.btnMale, R.id.btnFemale, R.id.btnGroup, R.id.btnAll
	};
	private int[] selectedRes = {
			R.drawable.singer_male_hl,
			R.drawable.singer_female_hl,
			R.drawable.singer_band_hl,
			R.drawable.singer_all_hl
	};
	private int[] unSelectedRes = {
			R.drawable.singer_male,
			R.drawable.singer_female,
			R.drawable.singer_band,
			R.drawable.singer_all
	};
	
	/**
	 * Shared with the singer grid items through SingerAdapter. A focused item fades between full
	 * and half opacity, taking one second each way and reversing forever. clearAnimation on focus
	 * loss is what stops the pulse; otherwise it would keep running after focus moves on.
	 */
	private OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.5f);
				alphaAnimation.setDuration(1000);
				alphaAnimation.setRepeatCount(Animation.INFINITE);
				alphaAnimation.setRepeatMode(Animation.REVERSE);
				v.startAnimation(alphaAnimation);
			}else{
				v.clearAnimation();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById and the CommonUI lookups below, or they find
		// no views.
		setContentView(R.layout.singer);
		
		mGridView = (GridView) findViewById(R.id.singer_gv);
		
		loadAllOnClickListener();
		
		// m_singerSpellResult is still null here, so this requests page 1 of the default recommend
		// type with an empty key.
		queryFrontList();
		
		// Focus starts on the male button. updateSingerInfo moves it to the grid once a page
		// arrives.
		CommonUI.setViewFocus(this, R.id.btnMale);
	}
	
	/**
	 * Builds an in-memory response of eight singers on page 1 of 100 and renders it through
	 * updateSingerInfo, with no network request.
	 */
	private void loadTest() {
		m_singerSpellResult = new SingerSpellResponse();
		m_singerSpellResult.result = 0;
		m_singerSpellResult.pageResponse = new PageResponse();
		m_singerSpellResult.pageResponse.page_code = 1;
		m_singerSpellResult.pageResponse.page_count = 100;
		m_singerSpellResult.singers_info = new SingerInfo[8];
		for (int i = 0; i < m_singerSpellResult.singers_info.length; i++) {
			m_singerSpellResult.singers_info[i] = new SingerInfo();
			m_singerSpellResult.singers_info[i].singer_id = "" + (i + 1); 
			m_singerSpellResult.singers_info[i].singer_name = "歌手" + i; 
			m_singerSpellResult.singers_info[i].singer_desc = "歌手描述" + i; 
			m_singerSpellResult.singers_info[i].singer_picture = 
					"http://203.0.113.80:5678/mobile/kalaok/singer/singer_test_" + (i + 1) + ".png"; 
		}
		updateSingerInfo(m_singerSpellResult);
	}
	
	protected void loadAllOnClickListener() {
		
		// One listener serves the four type buttons and btnSearch. A search therefore keeps the
		// current m_singerType and changes only the spell key.
		OnSingerTypeClickListener lSinger = new OnSingerTypeClickListener();
		OnPageClickListener lPage = new OnPageClickListener();
		
		CommonUI.setupViewOnClick(this, R.id.btnMale, lSinger);
		CommonUI.setupViewOnClick(this, R.id.btnFemale, lSinger);
		CommonUI.setupViewOnClick(this, R.id.btnGroup, lSinger);
		CommonUI.setupViewOnClick(this, R.id.btnAll, lSinger);
		CommonUI.setupViewOnClick(this, R.id.btnSearch, lSinger);

		CommonUI.setupViewOnClick(this, R.id.btnFrontPage, lPage);
		CommonUI.setupViewOnClick(this, R.id.btnNextPage, lPage);
		CommonUI.setupViewOnClick(this, R.id.btnGo, lPage);
		
		OnSwitchClickListener lSwitch = new OnSwitchClickListener();
		CommonUI.setViewOnClick(this, R.id.btnBack, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnHelp, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnToReady, lSwitch);
		
		CommonUI.setViewOnClick(this, R.id.btnToPlay, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnToFavorite, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnToAllSong, lSwitch);
		
		// The surname button builds a new popup on every click; see mSurnameSearch.
		CommonUI.setViewOnClick(this, R.id.btnSurnameSearch, mSurnameSearch);
	}
	
	/**
	 * Computes the previous page with wrap-around and reuses the current type and key. With no
	 * page loaded it asks for page 1. On page 1 of 5 it asks for page 5; on page 3 of 5 it asks
	 * for page 2.
	 */
	protected void queryFrontList() {
		int pageCode = 1;
		if (m_singerSpellResult != null && m_singerSpellResult.pageResponse != null) {
			if (m_singerSpellResult.pageResponse.page_code <= 1) {
				pageCode = m_singerSpellResult.pageResponse.page_count;
			} else {
				pageCode = m_singerSpellResult.pageResponse.page_code - 1;
			}
		}
		querySinger(m_singerType, m_spellKey, pageCode);
		
	}
	
	/**
	 * Computes the next page with wrap-around. On page 5 of 5 it asks for page 1; on page 2 of 5
	 * it asks for page 3. With no page loaded it asks for page 1.
	 */
	protected void queryNextList() {
		int pageCode = 1;
		if (m_singerSpellResult != null && m_singerSpellResult.pageResponse != null) {
			if (m_singerSpellResult.pageResponse.page_code < m_singerSpellResult.pageResponse.page_count) {
				pageCode = m_singerSpellResult.pageResponse.page_code + 1;
			} else {
				pageCode = 1;
			}
		}
		querySinger(m_singerType, m_spellKey, pageCode);
		
	}
	
	/**
	 * The typed page must lie in 1..page_count of the last grid response. With 7 pages, an entry
	 * of 8 or 0 only shows the hint and sends nothing. Before any page has arrived, every entry is
	 * rejected.
	 */
	private void queryGoList() {
		int pageCode = CommonUI.getEditTextInt(this, R.id.etPage);

		if (m_singerSpellResult == null || m_singerSpellResult.pageResponse == null
				|| pageCode < 1 || pageCode > m_singerSpellResult.pageResponse.page_count) {
			CommonUI.showHintShort(this, "页码不对,请重新输入");
		} else {
			querySinger(m_singerType, m_spellKey, pageCode);
		}
		
	}

	/**
	 * Requests the user's favorite singers. The progress view appears only when the call returns
	 * 0, meaning the request was sent; the reply is handled in the CMD_FAVORITE_QUERY branch of
	 * onHttpRespondContent.
	 */
	protected void queryFavorite() {

		FavoriteQueryRequest req = new FavoriteQueryRequest();
		req.user_id = Home.getInstance().getHomeModel().m_user_info.user_id; 
		req.type = UtilityConstant.FAV_TYPE_SINGER;
		req.media_format.code_speed = UtilityConstant.MEDIA_CODE_SPEED;
		req.media_format.format = UtilityConstant.MEDIA_VIDEO_DISP;
		
		if (0 == Home.getInstance().getHomeInterface().FavoriteQuery(req, this)) {
			CommonUI.showProgressView(this);
		}
		
	}
	
	/**
	 * Every main-grid request sets m_searchMode to SEARCH_NORMAL, so the next CMD_MUSIC_SINGER_SEARCH response
	 * goes to the grid and not the popup. Both searches share that command id, so whichever
	 * request was sent last decides where the response lands.
	 */
	protected void querySinger(String type, String spell, int pageCode) {

		SingerSpellRequest req = new SingerSpellRequest();
		req.user_id = Home.getInstance().getHomeModel().m_user_info.user_id; 
		req.spell_key = spell;
		req.type = type;
		req.pageRequest = new PageRequest();
		req.pageRequest.page_code = pageCode;
		req.pageRequest.page_row = DEFAULT_PAGE_ROW_COUNT;
		// Set before sending, because the reply may come back any time after the call.
		m_searchMode = SEARCH_NORMAL;
		if (0 == Home.getInstance().getHomeInterface().MusicSingerSearch(req, this)) {
			CommonUI.showProgressView(this);
		}
	}
	
	/**
	 * This fetches 10 rows per page, which matches the ten digit keys 0-9 that m_onKeyListener
	 * maps to list positions. m_searchMode = SEARCH_SURNAME sends the response to updatePWInfo.
	 */
	protected void querySurnameSinger(String type, String spell, int pageCode) {

		SingerSpellRequest req = new SingerSpellRequest();
		req.user_id = Home.getInstance().getHomeModel().m_user_info.user_id; 
		req.spell_key = spell;
		req.type = type;
		req.pageRequest = new PageRequest();
		req.pageRequest.page_code = pageCode;
		req.pageRequest.page_row = UtilityConstant.PAGE_ROW_NUM;
		m_searchMode = SEARCH_SURNAME;
		if (0 == Home.getInstance().getHomeInterface().MusicSingerSearch(req, this)) {
			CommonUI.showProgressView(this);
		}
	}
	
	/**
	 * Builds a fresh adapter on every call, so a page replaces the previous one instead of adding
	 * to it.
	 */
	protected void updateSingerInfo(SingerSpellResponse rsp) {

		OnAsyncLoadImageCallBack callBack = new OnAsyncLoadImageCallBack();
		OnSingerItemClickListener lSingerItem = new OnSingerItemClickListener();
		
		SingerAdapter adapter = new SingerAdapter(this, callBack);
		adapter.setOnClickListener(lSingerItem, lSingerItem, onFocusChangeListener);
		// 更新歌手列表
		
		if (rsp.result == 0 && rsp.singers_info != null) {
			
			for (SingerInfo info : rsp.singers_info) {
				adapter.add(info);
			}
			
			CommonUI.setAdapterViewAdapter(this, R.id.singer_gv, adapter);
			CommonUI.setViewFocus(this, R.id.singer_gv);
		}
		
		// 更新页码信息
		if (rsp.pageResponse != null) {
			// For example, page 3 of 12 displays as "3/12".
			String pageInfo = String.format("%d/%d", rsp.pageResponse.page_code, rsp.pageResponse.page_count);
			CommonUI.setTextViewString(this, R.id.tvPageInfo, pageInfo);
		}
	}
	
	/**
	 * The progress view is hidden first, so it goes away even when parsing fails. Singer search
	 * results go either to the main grid or to the surname popup, depending on the m_searchMode
	 * value set by the last request.
	 */
	@Override
	public void onHttpRespondContent(int what, int code, String content) {
		CommonUI.hideProgressView();
		
		if (KalaOKProtocol.CMD_MUSIC_SINGER_SEARCH == what) {
			SingerSpellResponse rsp = new SingerSpellResponse();
			int error = JSONParser.parse(content, rsp);
			// The response is stored even when parsing fails. If pageResponse stays null, the next
			// paging call for that list falls back to page 1.
			if (m_searchMode == SEARCH_SURNAME) {
				m_surnameSpellResult = rsp;
			} else {
				m_singerSpellResult = rsp;
			}
			if (error != 0) {
				Log.e(getClass().getName(), "singer list result:" + error);
			} else {
				if (m_searchMode == SEARCH_NORMAL) {
					updateSingerInfo(rsp);
				} else if (m_searchMode == SEARCH_SURNAME) {
					updatePWInfo(rsp);
				}
			}
		} else if (KalaOKProtocol.CMD_FAVORITE_QUERY == what) {
			FavoriteQueryResponse rsp = new FavoriteQueryResponse();
			int error = JSONParser.parse(content, rsp);
			if (error != 0) {
				Log.e(getClass().getName(), "favorite list result:" + error);
			} else {
				// 收藏列表更新回来
				Home.getInstance().getHomeModel().refreshFavorite(rsp);
				// Only loads a singer page when none is shown yet. It then uses type "singer", key
				// "" and page 1, not m_singerType.
				if (m_singerSpellResult == null) {
					querySinger("singer", "", 1);
				}
			}
		} else if (what == KalaOKProtocol.CMD_FAVORITE_ADD) {
			// The content is passed to CommonUI as is; the hint text is the success message for an
			// added singer.
			CommonUI.showFavoriteAddHint(this, content, "成功收藏歌手");
		}
		
	}

	@Override
	public void onException(int what, Exception e) {
		// Only the progress view is reset. m_searchMode and both stored responses keep their
		// values, so paging continues from the last page that arrived.
		CommonUI.hideProgressView();
	}
	
	/**
	 * Places a downloaded picture on the grid item whose tag matches. If that item is no longer in
	 * the grid, findViewWithTag returns null and the bitmap is dropped.
	 */
	protected class OnAsyncLoadImageCallBack implements AsyncLoadImage.CallBack {

		@Override
		public void onLoaded(Bitmap bitmap, Object tag) {
			GridView gv = (GridView) findViewById(R.id.singer_gv);
			if (gv != null) {
				View vItem = gv.findViewWithTag(tag);
				if (vItem != null) {
					CommonUI.setViewBackground(vItem, R.id.singer_item_iv, bitmap);
				}
			}
		}
		
	}
	
	/**
	 * Routes the main screen's previous, next and go buttons to the grid paging methods. The
	 * popup's buttons with the same ids are wired to mOnSurnameListener instead.
	 */
	protected class OnPageClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.btnFrontPage:
				queryFrontList();
				break;
			case R.id.btnNextPage:
				queryNextList();
				break;
			case R.id.btnGo:
				queryGoList();
				break;
			default:
			}
		}
		
	}
	
	/**
	 * SingerAdapter gives both the picture and the small button of each item this listener, with
	 * the item's SingerInfo as the view tag. The view id decides the action: the picture opens the
	 * singer's songs and the button adds the singer to favorites.
	 */
	protected class OnSingerItemClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getTag() instanceof SingerInfo) {
				SingerInfo info = (SingerInfo) v.getTag();
				if (info == null) {
					return;
				} else {
					if (v.getId() == R.id.singer_item_iv) {
						HashMap<String, Object> hashParam = new HashMap<String, Object>();
						// SearchListActivity reads these parameters from m_globalParam under its
						// class name, so they must be stored before the activity is started.
						hashParam.put(SearchListActivity.KEY_FROM_TYPE, SearchListActivity.FROM_SONG_FROM_SINGER);
						hashParam.put(SearchListActivity.KEY_SINGER_ID, info.singer_id); 
						Home.getInstance().getHomeModel().m_globalParam.put(SearchListActivity.class.getName(), hashParam);
						HomeController.startActivity(SingerActivity.this, SearchListActivity.class);
					}
					if (v.getId() == R.id.singer_item_ibtn) {
						// The reply arrives as CMD_FAVORITE_ADD and shows the result hint.
						if (0 == Home.getInstance().getHomeInterface().FavoriteAppendSinger(info.singer_id, SingerActivity.this)) {
							CommonUI.showProgressView(SingerActivity.this);
						}
					}
				}
			}
		}
	}
	
	protected class OnSingerTypeClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			
			// Cleared before the switch, so each type button drops any search text. Only btnSearch
			// reads a key from the box.
			m_spellKey = "";
			
			switch(v.getId()) {
			case R.id.btnMale:
				m_singerType = UtilityConstant.SINGER_TYPE_MALE;
				break;
			case R.id.btnFemale:
				m_singerType = UtilityConstant.SINGER_TYPE_FEMALE;
				break;
			case R.id.btnGroup:
				m_singerType = UtilityConstant.SINGER_TYPE_GROUP;
				break;
			case R.id.btnAll:
				m_singerType = UtilityConstant.SINGER_TYPE_ALL;
				break;
			case R.id.btnSearch:
				m_spellKey = CommonUI.getEditTextString(SingerActivity.this, R.id.edtSearchKey);
				break;
			default:
			}
			// Writing the key back empties the search box after a type click and leaves it
			// unchanged after a search. Either way the query starts again from page 1.
			CommonUI.setEditTextString(SingerActivity.this, R.id.edtSearchKey, m_spellKey);
			querySinger(m_singerType, m_spellKey, 1);
		}
		
	}

	protected class OnSwitchClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Activity activity = SingerActivity.this;
			switch(v.getId()) {
			case R.id.btnBack:
				activity.onBackPressed();
				break;
			case R.id.btnHelp:
				HomeController.startActivity(activity, HelpActivity.class);
				break;
			case R.id.btnToReady:
				HomeController.startActivity(activity, OrderedSongActivity.class);
				break;
			case R.id.btnToPlay:
				// The play screen opens only when the shared playing list has songs; otherwise a
				// hint is shown.
				if (Home.getInstance().getHomeModel().m_playingTable.m_lstPlayingListSongs.size() == 0) {
					CommonUI.showHintShort(SingerActivity.this, R.string.no_playlist_song);
				} else {
					HomeController.startActivity(activity, PlayMusicActivity.class);
				}
				break;
			case R.id.btnToFavorite:
				HomeController.startActivity(activity, PrivateListActivity.class);
				break;
			case R.id.btnToAllSong:
				HomeController.startActivity(activity, AllMusicActivity.class);
				break;
			default:
			
			}
		}
	}
	
	/**
	 * Each click inflates a new view and a new popup and replaces mSurnameSearchView. updatePWInfo
	 * then fills the latest view, and the popup paging buttons are bound only after the first
	 * surname result arrives.
	 */
	private OnClickListener mSurnameSearch = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			 
			LayoutInflater layoutInflater = LayoutInflater.from(SingerActivity.this);
			
			mSurnameSearchView = layoutInflater.inflate(R.layout.surname_search, null);
			SurnameAdapter surnameAdapter = new SurnameAdapter(SingerActivity.this);
			for (String s:surnames){
				surnameAdapter.add(s);
			}
			CommonUI.setAdapterViewAdapter(mSurnameSearchView, R.id.gvSurnameSearch, surnameAdapter);
			CommonUI.setAdapterViewItemClickListener(mSurnameSearchView, R.id.gvSurnameSearch, onItemClickListener);
			
			// Fixed width of 1200 px with wrap-content height, centered on the screen layout and
			// shifted 30 px to the right.
			mPwSurnameSearch = new PopupWindow(mSurnameSearchView,1200,LayoutParams.WRAP_CONTENT);
			mPwSurnameSearch.setFocusable(true);
			mPwSurnameSearch.setTouchable(true);
			
			mPwSurnameSearch.setBackgroundDrawable(new BitmapDrawable());
			// parent填layout，用于PopupWindow相对定位
			View parent= findViewById(R.id.singer_full_layout); 
			mPwSurnameSearch.showAtLocation(parent, Gravity.CENTER, 30, 0);
			
			View child = mSurnameSearchView.findViewById(R.id.gvSurnameSearch);
			// Digit keys on the surname grid go through the same key listener, which does nothing
			// until a surname page has filled singerInfos.
			child.setOnKeyListener(m_onKeyListener);
		}
	};
	
	/**
	 * Shared by the surname grid and the name list in the popup. The two are told apart by the
	 * exact adapter class, so a subclass of either adapter would match neither branch.
	 */
	private OnItemClickListener onItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			Adapter adapter = parent.getAdapter();
			
			if(adapter.getClass()==SurnameAdapter.class){
				SurnameAdapter sadapter =  (SurnameAdapter)adapter;
				String key = sadapter.getItem(position);
				m_surnameKey = key;
				// Picking a surname always searches type "all" from page 1. Keeping the key in
				// m_surnameKey lets the popup paging methods request further pages for it.
				querySurnameSinger(UtilityConstant.SINGER_TYPE_ALL, key, 1);
			}else if(adapter.getClass()==SurnameNameAdapter.class){
				// Opens the song list for the chosen singer the same way as a click on a grid
				// picture.
				SurnameNameAdapter sadapter = (SurnameNameAdapter) parent.getAdapter();
				SingerInfo singerInfo = sadapter.getItem(position);
				
				HashMap<String, Object> hashParam = new HashMap<String, Object>();
				hashParam.put(SearchListActivity.KEY_FROM_TYPE, SearchListActivity.FROM_SONG_FROM_SINGER);
				hashParam.put(SearchListActivity.KEY_SINGER_ID, singerInfo.singer_id); 
				Home.getInstance().getHomeModel().m_globalParam.put(SearchListActivity.class.getName(), hashParam);
				HomeController.startActivity(SingerActivity.this, SearchListActivity.class);
			}
		}
	};

	/**
	 * Serves the popup's own previous and next buttons; it pages with m_surnameKey and
	 * m_surnameSpellResult, not the main grid's state.
	 */
	private OnClickListener mOnSurnameListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch(v.getId()){
			case R.id.btnFrontPage:
				querySurnameFrontList();
				break;
			case R.id.btnNextPage:
				querySurnameNextList();
				break;
			}			
		}
	};
	
	/**
	 * Fills the popup's name list, page label and paging buttons from a surname search reply. If
	 * no popup was ever opened, the view is inflated here but never shown.
	 */
	private void updatePWInfo(SingerSpellResponse rsp) {
		if (mSurnameSearchView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			mSurnameSearchView = layoutInflater.inflate(R.layout.surname_search, null);
		}
		
		SurnameNameAdapter adapter = new SurnameNameAdapter(this);
		// 更新歌手列表
		if (rsp.result == 0 && rsp.singers_info != null) {
			// Cleared only on success. After a failed reply the digit keys still pick from the
			// previous page.
			singerInfos.clear();
			for (int i =0; i < rsp.singers_info.length; i++) {
				adapter.add(rsp.singers_info[i]); 
				singerInfos.put(i, rsp.singers_info[i]);
			}
			CommonUI.setAdapterViewAdapter(mSurnameSearchView, R.id.lvName, adapter);
			CommonUI.setAdapterViewItemClickListener(mSurnameSearchView, R.id.lvName, onItemClickListener);
			// Listeners are bound again on each reply, because mSurnameSearch may have inflated a
			// new view since the last one.
			CommonUI.setViewKeyListener(mSurnameSearchView, R.id.lvName, m_onKeyListener);
			CommonUI.setViewOnClick(mSurnameSearchView, R.id.btnFrontPage, mOnSurnameListener);
			CommonUI.setViewOnClick(mSurnameSearchView, R.id.btnNextPage, mOnSurnameListener);
		}
		
		// 更新页码信息
		if (rsp.pageResponse != null) {
			String pageInfo = String.format("%d/%d", rsp.pageResponse.page_code, rsp.pageResponse.page_count);
			CommonUI.setTextViewString(mSurnameSearchView, R.id.tvPageinfo, pageInfo);
		}
	}
	
	/**
	 * Handles keys on the popup's name list and surname grid, only on key release. It returns
	 * false for an empty page, so before any surname result even the paging keys are ignored.
	 */
	private OnKeyListener m_onKeyListener = new OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			
			boolean handled = false;
			
			if (event.getAction()!=KeyEvent.ACTION_UP)
				return handled;
			
			if ((singerInfos == null) ||
					(singerInfos.size()==0)) {
				return handled;
			}
			
			// 数字键 0-9 选择当前页对应序号的歌手
			SingerInfo info = null;
			// KEYCODE_UNKNOWN pages back and KEYCODE_DEL pages forward. These leave info null, so
			// the listener still returns false for them.
			switch (keyCode) {
			case KeyEvent.KEYCODE_UNKNOWN:
				querySurnameFrontList();
				break;
			case KeyEvent.KEYCODE_0:
				if (singerInfos.size() > 0) {
					info = singerInfos.get(0);
				}
				break;
			// Digit k picks position k only when the page holds more than k singers. On a page of
			// six singers, keys 0 to 5 open a singer and keys 6 to 9 do nothing.
			case KeyEvent.KEYCODE_1:
				if (singerInfos.size() > 1) {
					info = singerInfos.get(1);
				}
				break;
			case KeyEvent.KEYCODE_2:
				if (singerInfos.size() > 2) {
					info = singerInfos.get(2);
				}
				break;
			case KeyEvent.KEYCODE_3:
				if (singerInfos.size() > 3) {
					info = singerInfos.get(3);
				}
				break;
			case KeyEvent.KEYCODE_4:
				if (singerInfos.size() > 4) {
					info = singerInfos.get(4);
				}
				break;
			case KeyEvent.KEYCODE_5:
				if (singerInfos.size() > 5) {
					info = singerInfos.get(5);
				}
				break;
			case KeyEvent.KEYCODE_6:
				if (singerInfos.size() > 6) {
					info = singerInfos.get(6);
				}
				break;
			case KeyEvent.KEYCODE_7:
				if (singerInfos.size() > 7) {
					info = singerInfos.get(7);
				}
				break;
			case KeyEvent.KEYCODE_8:
				if (singerInfos.size() > 8) {
					info = singerInfos.get(8);
				}
				break;
			case KeyEvent.KEYCODE_9:
				if (singerInfos.size() > 9) {
					info = singerInfos.get(9);
				}
				break;
			case KeyEvent.KEYCODE_DEL:
				querySurnameNextList();
				break;
			default:
				break;
			}
			
			if (info != null) {
				HashMap<String, Object> hashParam = new HashMap<String, Object>();
				hashParam.put(SearchListActivity.KEY_FROM_TYPE, SearchListActivity.FROM_SONG_FROM_SINGER);
				hashParam.put(SearchListActivity.KEY_SINGER_ID, info.singer_id); 
				Home.getInstance().getHomeModel().m_globalParam.put(SearchListActivity.class.getName(), hashParam);
				HomeController.startActivity(SingerActivity.this, SearchListActivity.class);
				// Only a digit that opened a singer counts as handled; other keys pass on to the
				// view's default handling.
				handled = true;
			}
			return handled;
		}
	};

	/**
	 * This uses the same wrap-around rule as queryFrontList, but goes through the 10-row surname
	 * request. It reads m_surnameSpellResult, the popup's last page.
	 */
	protected void querySurnameFrontList() {
		int pageCode = 1;
		if (m_surnameSpellResult != null && m_surnameSpellResult.pageResponse != null) {
			if (m_surnameSpellResult.pageResponse.page_code <= 1) {
				pageCode = m_surnameSpellResult.pageResponse.page_count;
			} else {
				pageCode = m_surnameSpellResult.pageResponse.page_code - 1;
			}
		}
		querySurnameSinger(UtilityConstant.SINGER_TYPE_ALL, m_surnameKey, pageCode);
		
	}
	
	/**
	 * Same wrap-around as queryNextList, with the popup's state. On page 4 of 4 it asks for page 1
	 * with the same surname key.
	 */
	protected void querySurnameNextList() {
		int pageCode = 1;
		if (m_surnameSpellResult != null && m_surnameSpellResult.pageResponse != null) {
			if (m_surnameSpellResult.pageResponse.page_code < m_surnameSpellResult.pageResponse.page_count) {
				pageCode = m_surnameSpellResult.pageResponse.page_code + 1;
			} else {
				pageCode = 1;
			}
		}
		querySurnameSinger(UtilityConstant.SINGER_TYPE_ALL, m_surnameKey, pageCode);
		
	}
	
	@Override
	protected void onDestroy() {
		// The surname popup's window goes with the screen.
		if (mPwSurnameSearch != null && mPwSurnameSearch.isShowing()) {
			mPwSurnameSearch.dismiss();
		}
		super.onDestroy();
	}
	
	/**
	 * Key 3 pages the grid back and fast-forward pages it forward. The event is always passed on
	 * to the superclass, so the default key handling still runs.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.i("Key_Code", "key_code:" + keyCode);
		switch (keyCode) {
		case KeyEvent.KEYCODE_3: // Pre
			queryFrontList();
			break;
		case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD: // NEXT
			queryNextList();
			break;
		default:
			break;
		}
		
		return super.onKeyUp(keyCode, event);
	}
}
