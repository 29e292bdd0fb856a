/*
 * Shows one page at a time of a song list for the chosen topic, optionally filtered by a pinyin
 * key, and lets the user play, queue or favourite a song. Every list request goes through
 * querySongList, which reads the shared topic (m_typeSong) and spell key (m_spellKey) and sends
 * the query with this activity as listener. The reply comes back asynchronously in
 * onHttpRespondContent, where it is parsed and handed to refreshSongList. refreshSongList redraws
 * the rows and replaces m_page, and the paging methods compute their target page from m_page.
 * Number keys pick rows from the last response that parsed, kept in m_songListRsp.
 */
package com.torrono.kalaok.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.torrono.kalaok.CommonUI;
import com.torrono.kalaok.Home;
import com.torrono.kalaok.R;
import com.torrono.kalaok.UtilityConstant;
import com.torrono.kalaok.adapter.HotCommendAdapter;
import com.torrono.kalaok.communication.OnHttpPostListener;
import com.torrono.kalaok.control.HomeController;
import com.torrono.kalaok.model.GeneralMediaFormatRequest;
import com.torrono.kalaok.model.JSONParser;
import com.torrono.kalaok.model.KalaOKProtocol;
import com.torrono.kalaok.model.PageRequest;
import com.torrono.kalaok.model.PageResponse;
import com.torrono.kalaok.model.SongInfo;
import com.torrono.kalaok.model.SongListQueryRequest;
import com.torrono.kalaok.model.SongListQueryResponse;

import java.util.ArrayList;

public class HotCommendActivity extends Activity implements
		OnHttpPostListener {

	private ListView mListView = null;
	
	/**
	 * Wires the list, its selection and focus listeners and all buttons, then asks for page 1 of
	 * the default topic.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_commend);
		mListView = (ListView) findViewById(R.id.hot_commend_lv);
		// The adapter is created here, so refreshSongList later only clears and refills it.
		m_adapter = new HotCommendAdapter(this);
		mListView.setAdapter(m_adapter);
		mListView.setOnItemSelectedListener(m_lOnSongItemSelectedListener);
		mListView.setOnFocusChangeListener(onFocusChangeListener);
		// One listener instance serves the song name, sing and store controls of every row; the
		// adapter is reached through the ListView cast.
		OnListItemClickListener onListItemClickListener = new OnListItemClickListener();
		((HotCommendAdapter) mListView.getAdapter())
				.setOnClickListener(onListItemClickListener,
						onListItemClickListener, onListItemClickListener);
		loadAllOnClickListener();
		querySongList(m_typeSong, 1);
		CommonUI.setViewFocus(this, R.id.btnHotTop);
	}

	/**
	 * Groups the buttons by role: topic tabs, paging, screen switching and search each share one
	 * listener.
	 */
	protected void loadAllOnClickListener()
	{
		HotTypeOnClickListener l = new HotTypeOnClickListener();
		CommonUI.setViewOnClick(this, R.id.btnHotTop, l);
		CommonUI.setViewOnClick(this, R.id.btnNewTop, l);
		CommonUI.setViewOnClick(this, R.id.btnClassic, l);
		CommonUI.setViewOnClick(this, R.id.btnHotBaby, l);
		
		OnPageClickListener lPage = new OnPageClickListener();
		CommonUI.setViewOnClick(this, R.id.btnCenterFront, lPage);
		CommonUI.setViewOnClick(this, R.id.btnBottomLeft, lPage);
		CommonUI.setViewOnClick(this, R.id.btnCenterNext, lPage);
		CommonUI.setViewOnClick(this, R.id.btnBottomRight, lPage);
		CommonUI.setViewOnClick(this, R.id.btnGo, lPage);
		
		OnSwitchClickListener lSwitch = new OnSwitchClickListener();
		CommonUI.setViewOnClick(this, R.id.btnBack, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnHelp, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnToReady, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnToPlay, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnToFavorite, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnSearch, new OnSearchClickListener());
		

	}
	/**
	 * Steps back one page and wraps to the last page from page 1; for example, page 1 of 5 goes to
	 * 5, and page 3 of 5 goes to 2.
	 */
	protected void queryFrontSongList()
	{
		int pageFront;
		
		if (m_page.page_code > 1)
		{
			pageFront = m_page.page_code - 1;
		}else{
			pageFront = m_page.page_count;
		}
		querySongList(m_typeSong	, pageFront);
	}
	
	/**
	 * Steps forward one page and wraps to page 1 at the end; for example, page 5 of 5 goes to 1,
	 * and page 2 of 5 goes to 3.
	 */
	protected void queryNextSongList()
	{
		int pageNext = 1;
		if (m_page.page_code < m_page.page_count)
		{
			pageNext = m_page.page_code + 1;
		}
		querySongList(m_typeSong	, pageNext);
	}


	/**
	 * Jumps to the page typed in edtPage; a value outside 1..page_count does nothing, so with 5
	 * pages, typing 7 or 0 sends no request.
	 */
	private void queryGoSongList()
	{
		int page_code;

		page_code = CommonUI.getEditTextInt(this, R.id.edtPage);
		if (page_code<1 || page_code>m_page.page_count)
			return;
		
		querySongList(m_typeSong, page_code);
	}
	
	/**
	 * Builds the query from the topic, the current spell key and the media format constants; the
	 * result is delivered later to onHttpRespondContent.
	 */
	protected void querySongList(String type, int page_code) {

		SongListQueryRequest req = new SongListQueryRequest();

		req.user_id = Home.getInstance().getHomeModel().m_user_info.user_id;
		req.topic_code = type;
		req.spell_key = m_spellKey;

		req.media_format = new GeneralMediaFormatRequest();
		req.media_format.code_speed = UtilityConstant.MEDIA_CODE_SPEED;
		req.media_format.format = UtilityConstant.MEDIA_VIDEO_DISP;
		req.pageRequest = new PageRequest();

		req.pageRequest.page_code = page_code;
		// Asks for eight rows per page.
		req.pageRequest.page_row = DEFAULT_ROW_COUNT;

		// The progress view is shown only when the send call returns 0; onHttpRespondContent and
		// onException hide it again.
		if (Home.getInstance().getHomeInterface()
				.MusicSongListQuery(req,this) == 0)
		{
			CommonUI.showProgressView(this);
		}
	}
	
	/**
	 * Redraws the page label and the rows from a parsed reply, and makes its page block the basis
	 * for the next paging step.
	 */
	protected void refreshSongList(SongListQueryResponse rsp)
	{
		String page;
		// A response without a page block leaves an empty page, as before the first response.
		m_page = rsp.pageResponse != null ? rsp.pageResponse : new PageResponse();
		
		page = "0/0";
		if (rsp.pageResponse != null)
		{
			// For example, page_code 3 and page_count 5 show "3/5".
			page = String.format("%d/%d",rsp.pageResponse.page_code, rsp.pageResponse.page_count);
		}
		
		CommonUI.setTextViewString(this, R.id.tvPageInfo, page);
		
		m_lstSongInfo.clear();
		if (m_adapter == null)
		{
			m_adapter = new HotCommendAdapter(this);
			CommonUI.setAdapterViewAdapter(this, R.id.hot_commend_lv, m_adapter);
		}else{
			m_adapter.clear();
		}
		
		// A reply with no song array leaves the list empty.
		if (rsp.songs_info != null)
		{
			for (SongInfo song : rsp.songs_info)
			{
				// Each song is tagged with the topic it was listed under before it is shown.
				song.from_page = m_typeSong;
				m_adapter.add(song);
			}
		}
		m_adapter.notifyDataSetChanged();
		
		// Moves focus to the list so that the remote keys can move through the new rows.
		CommonUI.setViewFocus(this, R.id.hot_commend_lv);
	}
	
	/**
	 * Builds a fixed reply, six songs on page 1 of 10, and feeds it through refreshSongList
	 * without any network request.
	 */
	protected void loadTest()
	{
		SongListQueryResponse rsp = new SongListQueryResponse();
		rsp.pageResponse = new PageResponse();
		rsp.pageResponse.page_code = 1;
		rsp.pageResponse.page_count = 10;
		rsp.songs_info = new SongInfo[6];
		
		for (int i=0; i<rsp.songs_info.length; i++)
		{
			rsp.songs_info[i] = new SongInfo();
			rsp.songs_info[i].media_name = "歌曲"+i;
			rsp.songs_info[i].singer_name = "歌手"+i;
			rsp.songs_info[i].stero_media_url = "http://203.0.113.1:5678/mobile/iptv_ts/102001000006.ts";
		}
		
		refreshSongList(rsp);
	}
	
	/**
	 * Acts on a row control according to its view id; the row's SongInfo must be stored as the
	 * view tag.
	 */
	protected class OnListItemClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			SongInfo song;

			// Views without a SongInfo tag are ignored.
			if (v.getTag() == null || !(v.getTag() instanceof SongInfo)) {
				return;
			}
			song = (SongInfo) v.getTag();

			switch (v.getId()) {
			case R.id.hot_commend_item_song_name_tv:
				HomeController
						.showPlayFromSongInfo(HotCommendActivity.this, song);
				break;
			// Appends the song to the shared playing list and shows a success hint.
			case R.id.hot_commend_item_sing_ibtn:
				Home.getInstance().getHomeModel().m_playingTable
						.addPlayingList(song);
				CommonUI.showHintLong(HotCommendActivity.this, "成功加入已点歌曲列表");
				break;
			// Sends a favourite request; its reply arrives as CMD_FAVORITE_ADD.
			case R.id.hot_commend_item_store_ibtn:
				if (Home.getInstance().getHomeInterface().FavoriteAppendSong(song.media_code, HotCommendActivity.this) == 0)
				{
					CommonUI.showProgressView(HotCommendActivity.this);
				}
				break;
			}
		}
	}
	
	/**
	 * Two buttons each lead to the previous and the next page; Go jumps to the typed page.
	 */
	protected class OnPageClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btnCenterFront:
			case R.id.btnBottomLeft:
				queryFrontSongList();
				break;
			case R.id.btnGo:
				queryGoSongList();
				break;
			case R.id.btnCenterNext:
			case R.id.btnBottomRight:
				queryNextSongList();
				break;
			}
		}
	}
	
	/**
	 * Navigates to the other screens or back.
	 */
	protected class OnSwitchClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Activity activity = HotCommendActivity.this;
			switch (v.getId()) {
			case R.id.btnHelp:
				HomeController.startActivity(activity, HelpActivity.class);
				break;
			case R.id.btnBack:
				activity.onBackPressed();
				break;
			case R.id.btnToReady:
				HomeController.startActivity(activity,
						OrderedSongActivity.class);
				break;
			// The play screen opens only when the shared playing list has at least one song;
			// otherwise a short hint is shown.
			case R.id.btnToPlay:
				if (Home.getInstance().getHomeModel().m_playingTable.m_lstPlayingListSongs
						.size() == 0) {
					CommonUI.showHintShort(HotCommendActivity.this,
							R.string.no_playlist_song);
				} else {
					HomeController.startActivity(activity,
							PlayMusicActivity.class);
				}
				break;
			case R.id.btnToFavorite:
				HomeController.startActivity(activity,
						PrivateListActivity.class);
				break;
			}
		}

	}
	
	/**
	 * Switching topic clears the spell key and the search box, then loads page 1 of the new topic.
	 */
	protected class HotTypeOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String type = "";
			int page_code = 1;
			switch (v.getId()) {
			case R.id.btnHotTop:
				type = UtilityConstant.SONG_TYPE_HOT_TOP;
				break;
			case R.id.btnNewTop:
				type = UtilityConstant.SONG_TYPE_NEW_TOP;
				break;
			case R.id.btnClassic:
				type = UtilityConstant.SONG_TYPE_CLASSIC;
				break;
			case R.id.btnHotBaby:
				type = UtilityConstant.SONG_TYPE_HOT_BABY;
				break;
			}
			m_spellKey = "";
			CommonUI.setEditTextString(HotCommendActivity.this, R.id.edtSearch,  "");
			
			m_typeSong = type;
			// An id that matches no tab leaves type empty, and then no request is sent.
			if (type.length() > 0) {
				querySongList(m_typeSong, page_code);
			}
		}
	}
	
	/**
	 * Searches the current topic with the text of the search box, starting again from page 1.
	 */
	protected class OnSearchClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			m_spellKey = CommonUI.getEditTextString(HotCommendActivity.this, R.id.edtSearch);
			querySongList(m_typeSong, 1);
		}

	}
	
	/**
	 * When the list gains focus, focus moves to the row that was selected last, so the selection
	 * survives leaving and re-entering the list.
	 */
	private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (m_vSongSelected != null) {
				if (hasFocus == true) {
					m_vSongSelected.requestFocus();
				}
			}

		}

	};

	/**
	 * Keeps the sing and store buttons visible only on the selected row: it hides them on the
	 * previous row, shows them on the new one and focuses its song name button.
	 */
	protected AdapterView.OnItemSelectedListener m_lOnSongItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			Object obj;
			HotCommendAdapter adapter = (HotCommendAdapter) parent.getAdapter();
			adapter.setSelected(position);

			obj = adapter.getItem(position);
			if (obj != null && obj instanceof SongInfo) {
				// Rows are compared by hashCode, so reselecting the same view does not hide its
				// own buttons.
				if (m_vSongSelected != null
						&& m_vSongSelected.hashCode() != view.hashCode()) {
					View vButtons = m_vSongSelected
							.findViewById(R.id.hot_commend_item_sing_ibtn);
					if (vButtons != null) {
						vButtons.setVisibility(View.INVISIBLE);
					}
					vButtons = m_vSongSelected
							.findViewById(R.id.hot_commend_item_store_ibtn);
					if (vButtons != null) {
						vButtons.setVisibility(View.INVISIBLE);
					}

				}
				m_vSongSelected = view;
				View vButtons = m_vSongSelected
						.findViewById(R.id.hot_commend_item_sing_ibtn);
				if (vButtons != null) {
					vButtons.setVisibility(View.VISIBLE);
				}
				vButtons = m_vSongSelected
						.findViewById(R.id.hot_commend_item_store_ibtn);
				if (vButtons != null) {
					vButtons.setVisibility(View.VISIBLE);
					
					Button btn = (Button) m_vSongSelected.findViewById(R.id.hot_commend_item_song_name_tv);
					if (btn != null)
					{
						btn.requestFocus();
					}
				}
				System.out.println("list view on item selected " + position);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	/**
	 * Row view last selected; read by the focus listener and the selection listener.
	 */
	View m_vSongSelected = null;

	private static final int DEFAULT_ROW_COUNT = 8;

	/**
	 * Topic used by every query; it starts as the hot-top list.
	 */
	private String m_typeSong = UtilityConstant.SONG_TYPE_HOT_TOP;

	// 歌曲搜索根据拼音
	private String m_spellKey = "";

	private HotCommendAdapter m_adapter;
	
	ArrayList<SongInfo> m_lstSongInfo = new ArrayList<SongInfo>();
	
	PageResponse m_page = new PageResponse();
	
	/**
	 * Last reply that parsed; the number keys index its song array.
	 */
	SongListQueryResponse m_songListRsp;

	private int[] resids = new int[] { R.id.btnHotTop, R.id.btnNewTop,
			R.id.btnClassic, R.id.btnHotBaby };
	private int[] selectedRes = new int[] { R.drawable.hot_commend_rank_hl,
			R.drawable.hot_commend_top_hl, R.drawable.hot_commend_classic_hl,
			R.drawable.hot_commend_children_hl };
	private int[] unSelectedRes = new int[] { R.drawable.hot_commend_rank,
			R.drawable.hot_commend_top, R.drawable.hot_commend_classic,
			R.drawable.hot_commend_children };

	/**
	 * Runs for each HTTP reply; the progress view is hidden first, whatever the command.
	 */
	@Override
	public void onHttpRespondContent(int what, int code, String content) {
		CommonUI.hideProgressView();
		
		if (what == KalaOKProtocol.CMD_MUSIC_SONG_LIST_QUERY)
		{
			// Replaced only by a response that parses, so after a parse error the number keys index
			// the rows still on screen.
			SongListQueryResponse rsp = new SongListQueryResponse();
			int error = JSONParser.parse(content, rsp);
			if (error != 0)
			{
				Log.i(HotCommendActivity.class.getName(), "CMD_MUSIC_SONG_LIST_QUERY error:" + error);
				return;
			}
			m_songListRsp = rsp;
			refreshSongList(m_songListRsp);
		}
		// The favourite reply content is passed on to the hint helper together with the success
		// text.
		if (what == KalaOKProtocol.CMD_FAVORITE_ADD)
		{
			CommonUI.showFavoriteAddHint(this, content, "成功收藏歌曲");
		}
	}

	/**
	 * A failed request only hides the progress view; the list stays as it was.
	 */
	@Override
	public void onException(int what, Exception e) {
		CommonUI.hideProgressView();
	}

	/**
	 * Maps remote keys to actions; every path still ends in the default handler.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		Log.i("Key_Code", "key_code:"+keyCode);
		
		// While the page field has focus, digits are left to it so that a page number can be
		// typed.
		if (CommonUI.getViewFocus(this, R.id.edtPage))
		{
			return super.onKeyUp(keyCode, event);
		}

		// 歌曲列表尚未加载时忽略数字键
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9
				&& (m_songListRsp == null || m_songListRsp.songs_info == null))
		{
			return super.onKeyUp(keyCode, event);
		}
		
		// Keys 1 to 9 play rows 1 to 9 and key 0 plays row 10; a key whose row is beyond the array
		// length does nothing, so on a six-song page, keys 7 to 9 and 0 are ignored.
		switch (keyCode) {
		case KeyEvent.KEYCODE_0:
			// 歌曲10
			if (m_songListRsp.songs_info.length > 9) {
				HomeController.showPlayFromSongInfo(this,
								m_songListRsp.songs_info[9]);
			}
			break;
		case KeyEvent.KEYCODE_1:
			// 歌曲1
			if (m_songListRsp.songs_info.length > 0) {
				HomeController.showPlayFromSongInfo(this,
								m_songListRsp.songs_info[0]);
			}
			break;
		case KeyEvent.KEYCODE_2:
			// 歌曲2
			if (m_songListRsp.songs_info.length > 1) {
				HomeController.showPlayFromSongInfo(this,
								m_songListRsp.songs_info[1]);
			}
			break;
		case KeyEvent.KEYCODE_3:
			// 歌曲3
			if (m_songListRsp.songs_info.length > 2) {
				HomeController.showPlayFromSongInfo(this,
								m_songListRsp.songs_info[2]);
			}
			break;
		case KeyEvent.KEYCODE_4:
			// 歌曲4
			if (m_songListRsp.songs_info.length > 3) {
				HomeController.showPlayFromSongInfo(this,
								m_songListRsp.songs_info[3]);
			}
			break;
		case KeyEvent.KEYCODE_5:
			// 歌曲5
			if (m_songListRsp.songs_info.length > 4) {
				HomeController.showPlayFromSongInfo(this,
								m_songListRsp.songs_info[4]);
			}
			break;
		case KeyEvent.KEYCODE_6:
			// 歌曲6
			if (m_songListRsp.songs_info.length > 5) {
				HomeController.showPlayFromSongInfo(this,
								m_songListRsp.songs_info[5]);
			}
			break;
		case KeyEvent.KEYCODE_7:
			// 歌曲7
			if (m_songListRsp.songs_info.length > 6) {
				HomeController.showPlayFromSongInfo(this,
								m_songListRsp.songs_info[6]);
			}
			break;
		case KeyEvent.KEYCODE_8:
			// 歌曲8
			if (m_songListRsp.songs_info.length > 7) {
				HomeController.showPlayFromSongInfo(this,
								m_songListRsp.songs_info[7]);
			}
			break;
		case KeyEvent.KEYCODE_9:
			// 歌曲9
			if (m_songListRsp.songs_info.length > 8) {
				HomeController.showPlayFromSongInfo(this,
								m_songListRsp.songs_info[8]);
			}
			break;
		// Fast forward moves to the next page, wrapping as queryNextSongList does.
		case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
			// 下一页
			queryNextSongList();
			break;
		}
		return super.onKeyUp(keyCode, event);

	}

}
