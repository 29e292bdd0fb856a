/*
 * Shows the signed-in user's favorite songs or singers, five rows per page, with a gallery of
 * recommended images, and lets the user play, open or delete entries. Every request goes through
 * Home's interface with this activity as listener. The progress view is shown when a post starts
 * (return 0), and onHttpRespondContent hides it and dispatches on the command code. A favorite
 * reply goes to updateFavorite, which stores paging in res_page and fills either the song list or
 * the singer grid. The first successful reply also starts the recommend-image query. m_type holds
 * the browsed type and is reused by paging, deletes and the reload after a delete.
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
import android.widget.GridView;
import android.widget.ImageView;

import com.torrono.kalaok.AsyncLoadImage;
import com.torrono.kalaok.CommonUI;
import com.torrono.kalaok.Home;
import com.torrono.kalaok.R;
import com.torrono.kalaok.UtilityConstant;
import com.torrono.kalaok.adapter.PrivateListAdapter;
import com.torrono.kalaok.adapter.PrivateSingerAdapter;
import com.torrono.kalaok.adapter.RecommendImageViewAdapter;
import com.torrono.kalaok.communication.OnHttpPostListener;
import com.torrono.kalaok.control.HomeController;
import com.torrono.kalaok.model.FavoriteDeleteRequest;
import com.torrono.kalaok.model.FavoriteQueryRequest;
import com.torrono.kalaok.model.FavoriteQueryResponse;
import com.torrono.kalaok.model.GeneralMediaFormatRequest;
import com.torrono.kalaok.model.GeneralResponse;
import com.torrono.kalaok.model.JSONParser;
import com.torrono.kalaok.model.KalaOKProtocol;
import com.torrono.kalaok.model.PageRequest;
import com.torrono.kalaok.model.PageResponse;
import com.torrono.kalaok.model.RecommendInfo;
import com.torrono.kalaok.model.RecommendRequest;
import com.torrono.kalaok.model.RecommendResponse;
import com.torrono.kalaok.model.SingerInfo;
import com.torrono.kalaok.model.SongInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class PrivateListActivity extends Activity implements
		OnHttpPostListener {
	/**
	 * Rows asked for per page. The digit shortcuts in onKeyUp index the current page's songs_info,
	 * so with five rows keys 6 to 9 and 0 find a song only if the reply holds more rows.
	 */
	private static final int DEFAULT_PAGE_ROW_COUNT = 5;

	/**
	 * Last recommend reply whose first item is an image; loadAsyncAllImage builds the gallery from
	 * it.
	 */
	RecommendResponse m_recommendImage;
	/**
	 * Replaced on every favorite query reply before parsing, and read by the digit shortcuts in
	 * onKeyUp.
	 */
	private FavoriteQueryResponse m_songListRsp;
	/**
	 * Favorite type being browsed. The two type buttons switch it, and it is sent with every query
	 * and delete.
	 */
	private String m_type = UtilityConstant.FAV_TYPE_SONG;
	private ArrayList<SongInfo> m_AllSong = new ArrayList<SongInfo>();
	/**
	 * Cleared after the first successful favorite reply, so recommend images are queried once per
	 * activity instance.
	 */
	private boolean m_bFirstStart = true;

	/**
	 * Paging state of the last shown reply. It starts as an empty PageResponse so the paging
	 * buttons have an object to read before any reply.
	 */
	private PageResponse res_page = new PageResponse();

	/**
	 * When the song list gains focus, the focus is handed on to the last selected row, so
	 * returning to the list lands on that row.
	 */
	private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
			if (m_vSongSelected != null && hasFocus)
				m_vSongSelected.requestFocus();
		}
	};

	/**
	 * Row view whose sing and store buttons are currently shown; null until a row is selected.
	 */
	View m_vSongSelected = null;
	protected AdapterView.OnItemSelectedListener m_lOnSongItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		// Hides the buttons of the previously selected row, shows them on the new row, and moves
		// focus to the new row's song name button only when the store button exists.
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			PrivateListAdapter adapter = (PrivateListAdapter) parent
					.getAdapter();
			adapter.setSelected(position);

			SongInfo songInfo = adapter.getItem(position);
			if (songInfo != null) {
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
				View vButtons;
				vButtons = m_vSongSelected
						.findViewById(R.id.hot_commend_item_sing_ibtn);
				if (vButtons != null) {
					vButtons.setVisibility(View.VISIBLE);
				}
				vButtons = m_vSongSelected
						.findViewById(R.id.hot_commend_item_store_ibtn);
				if (vButtons != null) {
					vButtons.setVisibility(View.VISIBLE);
					Button btn = (Button) m_vSongSelected
							.findViewById(R.id.hot_commend_item_song_name_tv);
					if (btn != null) {
						btn.requestFocus();
					}
				}
				System.out.println("list view on item selected " + position);
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_list);

		// query private list
		queryFavorite(m_type, 1);

		// to load all onclick listener
		this.loadAllOnClickListener();

		{
			CommonUI.setItemSelectedListener(this, R.id.private_list_topic_lv,
					m_lOnSongItemSelectedListener);
			CommonUI.setViewOnFocusChangeListener(this,
					R.id.private_list_topic_lv, onFocusChangeListener);
		}
	}

	protected void loadAllOnClickListener() {
		// to set private type onclickListener
		PrivateTypeOnClickListener l = new PrivateTypeOnClickListener();
		CommonUI.setViewOnClick(this, R.id.private_list_store_song_ibtn, l);
		CommonUI.setViewOnClick(this, R.id.private_list_store_singer_ibtn, l);

		// to set page button onclickListener
		OnPageClickListener lpage = new OnPageClickListener();
		CommonUI.setViewOnClick(this, R.id.btnLeft, lpage);
		CommonUI.setViewOnClick(this, R.id.btnRight, lpage);
		CommonUI.setViewOnClick(this, R.id.btnGo, lpage);

		// to set switch button onclickListener
		OnSwitchClickListener lSwitch = new OnSwitchClickListener();
		CommonUI.setViewOnClick(this, R.id.btnBack, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnHelp, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnPlay, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnRepeatPlay, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnPlayAll, lSwitch);
	}

	/**
	 * Steps back one page and wraps from page 1 to the last: with page_count 4, page 1 goes to 4
	 * and page 3 goes to 2.
	 */
	private void queryFrontSongList() {
		int page;
		if (res_page.page_code == 1) {
			page = res_page.page_count;
		} else {
			page = res_page.page_code - 1;
		}
		queryFavorite(m_type, page);
	}

	/**
	 * Steps forward one page and wraps from the last page to page 1: with page_count 4, page 4
	 * goes to 1 and page 2 goes to 3.
	 */
	private void queryNextSongList() {
		int page;
		if (res_page.page_code == res_page.page_count) {
			page = 1;
		} else {
			page = res_page.page_code + 1;
		}
		queryFavorite(m_type, page);
	}

	/**
	 * Jumps to the typed page, capped at page_count, so 9 with 4 pages asks for page 4; a value of
	 * 0 sends nothing.
	 */
	private void queryGoSongList() {
		int page = CommonUI.getEditTextInt(this, R.id.etPage);
		if (page != 0) {
			if (page > res_page.page_count) {
				page = res_page.page_count;
			}
			queryFavorite(m_type, page);
		}
	}

	/**
	 * Builds a favorite query for the current user with the fixed media format and
	 * DEFAULT_PAGE_ROW_COUNT rows.
	 */
	protected void queryFavorite(String type, int pageCode) {
		FavoriteQueryRequest req = new FavoriteQueryRequest();
		req.user_id = Home.getInstance().getHomeModel().m_user_info.user_id;
		req.type = type;

		req.media_format = new GeneralMediaFormatRequest();
		req.media_format.code_speed = UtilityConstant.MEDIA_CODE_SPEED;
		req.media_format.format = UtilityConstant.MEDIA_VIDEO_DISP;

		req.pageRequest = new PageRequest();
		req.pageRequest.page_code = pageCode;
		req.pageRequest.page_row = DEFAULT_PAGE_ROW_COUNT;

		// to execute http post
		int ret = Home.getInstance().getHomeInterface()
				.FavoriteQuery(req, this);
		if (ret == 0) {
			CommonUI.showProgressView(this);
		}
	}

	/**
	 * Applies a favorite reply: stores its paging, updates the page label, and fills the view
	 * matching rsp.type while hiding the other view.
	 */
	protected void updateFavorite(FavoriteQueryResponse rsp) {
		if (rsp == null) {
			return;
		} else {
			// only a response lacking one of the lists is shown
			if (rsp.singers_info != null && rsp.songs_info != null
					&& rsp.topics_info != null) {
				return;
			}
		}

		// The label falls back to 0/0 when the reply carries no paging.
		res_page = rsp.pageResponse;

		// to show the page
		String page = "0/0";

		if (res_page != null) {
			// For page 2 of 4 the label reads 2/4.
			page = String
					.format("%d/%d", res_page.page_code, res_page.page_count);
		}
		CommonUI.setTextViewString(this, R.id.tvPage, page);
		// A type matching neither constant leaves both views and m_AllSong as they were.
		if (UtilityConstant.FAV_TYPE_SONG.equalsIgnoreCase(rsp.type)) {
			CommonUI.setViewVisible(this, R.id.private_list_topic_lv, true);
			CommonUI.setViewVisible(this, R.id.private_list_topoic_gv, false);

			PrivateListAdapter adapter = new PrivateListAdapter(this);
			// Only the song branch refills m_AllSong. After a singer page it still holds the
			// last song page, and the play all buttons use that list. An empty page empties
			// the list, e.g. after the last favorite was deleted.
			m_AllSong.clear();
			if (rsp.songs_info != null) {
				for (SongInfo song : rsp.songs_info) {
					adapter.add(song);
					m_AllSong.add(song);
				}
			}
			CommonUI.setAdapterViewAdapter(this,
					R.id.private_list_topic_lv, adapter);
			{
				// One listener serves the row's sing, store and name views and tells them apart by
				// view id.
				SongInfoClickListener listener = new SongInfoClickListener();
				adapter.setOnClickListener(listener, listener, listener);
			}
		} else if (UtilityConstant.FAV_TYPE_SINGER.equalsIgnoreCase(rsp.type)) {
			CommonUI.setViewVisible(this, R.id.private_list_topoic_gv, true);
			CommonUI.setViewVisible(this, R.id.private_list_topic_lv, false);

			// Singer images load asynchronously; the callback finds the cell by its tag and sets
			// the image.
			PrivateSingerAdapter adapter = new PrivateSingerAdapter(this,
					new OnAsyncLoadSingerImageCallBack());
			if (rsp.singers_info != null) {
				for (SingerInfo singer : rsp.singers_info) {
					adapter.add(singer);
				}
			}
			CommonUI.setAdapterViewAdapter(this,
					R.id.private_list_topoic_gv, adapter);
			CommonUI.setViewFocus(this, R.id.private_list_topoic_gv);

			SingerInfoClickListener listener = new SingerInfoClickListener();
			adapter.setOnClickListener(listener, listener);
		}
	}

	/**
	 * Asks for the image recommendations of the favorite page, area 1; the reply is handled in
	 * onHttpRespondContent.
	 */
	protected void queryRecommendImage() {
		RecommendRequest req = new RecommendRequest();
		req.recommend_page = UtilityConstant.REC_PAGE_FAVORITE;
		req.recommend_area = 1;
		req.type = UtilityConstant.REC_TYPE_IMAGE;
		req.resolution = UtilityConstant.SCREEN_DISP_FLAG;

		// to execute http post
		int ret = Home.getInstance().getHomeInterface()
				.FormGetRecommend(req, this);
		if (ret == 0) {
			CommonUI.showProgressView(this);
		}
	}

	/**
	 * Does nothing until an image recommend reply has been stored.
	 */
	protected void loadAsyncAllImage() {
		if (m_recommendImage == null
				|| m_recommendImage.recommend_info == null)
			return;

		RecommendImageViewAdapter adapter = new RecommendImageViewAdapter(this,
				new OnAsyncLoadImageCallBack(), R.drawable.private_list_default_png);
		for (RecommendInfo info : m_recommendImage.recommend_info) {
			adapter.add(info);
		}

		Gallery gl = (Gallery) findViewById(R.id.gvShow);
		// The item click listener is set through CommonUI even when the gallery lookup returned
		// null; only the adapter and selection need gl.
		CommonUI.setAdapterViewItemClickListener(this, R.id.gvShow,
				new OnRecommendItemClick());

		// The middle index is length / 2, e.g. 2 for five items and 3 for six.
		if (gl != null) {
			gl.setAdapter(adapter);
			// start from the middle item
			gl.setSelection(m_recommendImage.recommend_info.length / 2);
		}
	}

	/**
	 * Deletes one favorite of the given type by its code; a successful reply reloads page 1.
	 */
	private void deleteFavourite(String type, String fav_code) {
		FavoriteDeleteRequest req = new FavoriteDeleteRequest();
		req.user_id = Home.getInstance().getHomeModel().m_user_info.user_id;

		req.type = type;
		req.fav_code = fav_code;

		int ret = Home.getInstance().getHomeInterface()
				.FavoriteDelete(req, this);
		if (ret == 0) {
			CommonUI.showProgressView(this);
		}
	}

	/*
	 * ============================================ inner classes
	 * =========================
	 * ================================================
	 */
	protected class PrivateTypeOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Switches the favorite type and always reloads from page 1, even when that type is
			// already shown.
			switch (v.getId()) {
			case R.id.private_list_store_song_ibtn: {
				m_type = UtilityConstant.FAV_TYPE_SONG;
			}
				break;
			case R.id.private_list_store_singer_ibtn: {
				m_type = UtilityConstant.FAV_TYPE_SINGER;
			}
				break;
			default:
				break;
			}
			queryFavorite(m_type, 1);
		}
	}

	protected class OnSwitchClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Handles the shared bottom buttons; play opens the player only when the playing list
			// holds songs.
			Activity activity = PrivateListActivity.this;
			switch (v.getId()) {
			case R.id.btnPlay:
				if (Home.getInstance().getHomeModel().m_playingTable.m_lstPlayingListSongs
						.size() == 0) {
					CommonUI.showHintShort(PrivateListActivity.this,
							R.string.no_playlist_song);
				} else {
					HomeController.startActivity(activity,
							PlayMusicActivity.class);
				}
				break;
			// Play all and repeat play run the same steps: add m_AllSong to the playing list and
			// open the player on it.
			case R.id.btnPlayAll: {
				Home.getInstance().getHomeModel().m_playingTable.addPlayingList(
						PrivateListActivity.this.m_AllSong);
				HomeController.showPlayFromSongList(activity,
						PrivateListActivity.this.m_AllSong);
			}
				break;
			case R.id.btnRepeatPlay: {
				Home.getInstance().getHomeModel().m_playingTable.addPlayingList(
						PrivateListActivity.this.m_AllSong);
				HomeController.showPlayFromSongList(activity,
						PrivateListActivity.this.m_AllSong);
			}
				break;
			case R.id.btnBack:
				activity.onBackPressed();
				break;
			case R.id.btnHelp: {
				HomeController.startActivity(activity, HelpActivity.class);
			}
				break;
			default:
				break;
			}
		}
	}

	protected class OnAsyncLoadImageCallBack implements AsyncLoadImage.CallBack {
		@Override
		public void onLoaded(Bitmap bitmap, Object tag) {
			Gallery gl = (Gallery) PrivateListActivity.this.findViewById(R.id.gvShow);
			if (gl == null)
				return;
			View vItem = gl.findViewWithTag(tag);
			if (vItem != null && vItem instanceof ImageView) {
				((ImageView) vItem).setBackgroundDrawable(new BitmapDrawable(
						bitmap));
			}

		}
	}

	protected class OnAsyncLoadSingerImageCallBack implements
			AsyncLoadImage.CallBack {
		@Override
		public void onLoaded(Bitmap bitmap, Object tag) {
			GridView gv = (GridView) PrivateListActivity.this.findViewById(
					R.id.private_list_topoic_gv);
			if (gv == null)
				return;
			View vItem = gv.findViewWithTag(tag);
			if (vItem != null) {
				CommonUI.setViewBackground(vItem, R.id.singer_item_iv, bitmap);
			}

		}
	}

	protected class OnRecommendItemClick implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			RecommendImageViewAdapter adapter = (RecommendImageViewAdapter) parent
					.getAdapter();
			RecommendInfo info = adapter.getItem(position);
			HomeController.showPlayFromRecommend(PrivateListActivity.this, info,
					UtilityConstant.REC_PAGE_FAVORITE);
		}
	}

	protected class OnPageClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Ids other than the three page buttons are ignored.
			switch (v.getId()) {
			case R.id.btnLeft:
				queryFrontSongList();
				break;
			case R.id.btnRight:
				queryNextSongList();
				break;
			case R.id.btnGo:
				queryGoSongList();
				break;

			}
		}
	}

	protected class SongInfoClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Row views carry their SongInfo as tag; clicks on views without one are ignored.
			if (v.getTag() instanceof SongInfo) {
				SongInfo song = (SongInfo) v.getTag();
				switch (v.getId()) {
				case R.id.hot_commend_item_sing_ibtn: {
					Home.getInstance().getHomeModel().m_playingTable
							.addPlayingList(song);
					CommonUI.showHintLong(PrivateListActivity.this,
							getString(R.string.insert_playing_table_ok));
				}
					break;

				// The store button on a favorite row removes that favorite, keyed by media code.
				case R.id.hot_commend_item_store_ibtn: {
					PrivateListActivity.this.deleteFavourite(m_type,
							song.media_code);
				}
					break;

				case R.id.hot_commend_item_song_name_tv: {
					HomeController
							.showPlayFromSongInfo(PrivateListActivity.this, song);
				}
					break;
				}
			}
		}

	}
	
	protected class SingerInfoClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Singer cells carry their SingerInfo as tag: the image opens the singer's songs, and
			// the button deletes the favorite by singer id.
			if (v.getTag() instanceof SingerInfo) {
				SingerInfo singer = (SingerInfo) v.getTag();
				switch (v.getId()) {

				case R.id.singer_item_iv: {
					// Parameters reach SearchListActivity through the global map under its class
					// name, so they must be stored before it starts.
					HashMap<String, Object> hashParam = new HashMap<String, Object>();
					hashParam.put(SearchListActivity.KEY_FROM_TYPE, SearchListActivity.FROM_SONG_FROM_SINGER);
					hashParam.put(SearchListActivity.KEY_SINGER_ID, singer.singer_id);
					Home.getInstance().getHomeModel().m_globalParam
							.put(SearchListActivity.class.getName(), hashParam);
					HomeController.startActivity(PrivateListActivity.this,
							SearchListActivity.class);
				}
					break;

				case R.id.singer_item_ibtn: {
					PrivateListActivity.this.deleteFavourite(m_type,
							singer.singer_id);
				}
					break;
				}
			}
		}

	}

	@Override
	public void onHttpRespondContent(int what, int code, String content) {
		CommonUI.hideProgressView();
		if (KalaOKProtocol.CMD_FAVORITE_QUERY == what) {
			m_songListRsp = new FavoriteQueryResponse();
			int error = JSONParser.parse(content, m_songListRsp);
			if (error != 0) {
				Log.e(PrivateListActivity.class.getName(), "favorite list result:"
						+ error);
			} else {
				// update the data
				updateFavorite(m_songListRsp);
				// The recommend query is sent only after the first favorite reply succeeds, not
				// from onCreate.
				if (m_bFirstStart) {
					m_bFirstStart = false;
					// query Recommend Image
					queryRecommendImage();
				}
			}
		} else if (what == KalaOKProtocol.CMD_FORM_RECOMMEND) {
			RecommendResponse rsp = new RecommendResponse();
			int error = JSONParser.parse(content, rsp);
			if (error == 0) {
				if (rsp.result == 0 && rsp.recommend_info != null
						&& rsp.recommend_info.length != 0) {
					// Only the first item's show_type decides whether the whole reply is used as
					// images.
					if (UtilityConstant.REC_TYPE_IMAGE
							.equalsIgnoreCase(rsp.recommend_info[0].show_type)) {
						m_recommendImage = rsp;
						// to load the async request
						loadAsyncAllImage();
					}
				}
			}
		}
		else if (what == KalaOKProtocol.CMD_FAVORITE_DELETE) {
			GeneralResponse rsp = new GeneralResponse();
			int error = JSONParser.parse(content, rsp);
			if (error == 0) {
				if (rsp.result == 0) {
					// After a delete the list reloads from page 1 of the current type, not the
					// page that was shown.
					queryFavorite(m_type, 1);
					CommonUI.showHintLong(this, "成功删除该歌曲!");
				} else {
					// A nonzero result and a parse failure show the same failure hint.
					CommonUI.showHintLong(this, "删除失败,请重新操作!");
				}
			} else {
				CommonUI.showHintLong(this, "删除失败,请重新操作!");
			}
		}
	}

	@Override
	public void onException(int what, Exception e) {
		CommonUI.hideProgressView();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		Log.i("Key_Code", "key_code:" + keyCode);
		if (CommonUI.getViewFocus(this, R.id.etPage)) {
			// leave the key to the page input field
		} else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9
				&& (m_songListRsp == null || m_songListRsp.songs_info == null)) {
			// Before the first reply, or on a page with no song rows such as the favourite singers,
			// the digits have nothing to play.
		} else {
			switch (keyCode) {
			// Fast forward acts like the next page button.
			case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
				queryNextSongList();
				break;
			case KeyEvent.KEYCODE_1:
				if (m_songListRsp.songs_info.length > 0) {
					HomeController.showPlayFromSongInfo(this,
							m_songListRsp.songs_info[0]);
				}
				break;
			case KeyEvent.KEYCODE_2:
				if (m_songListRsp.songs_info.length > 1) {
					HomeController.showPlayFromSongInfo(this,
							m_songListRsp.songs_info[1]);
				}
				break;
			case KeyEvent.KEYCODE_3:
				if (m_songListRsp.songs_info.length > 2) {
					HomeController.showPlayFromSongInfo(this,
							m_songListRsp.songs_info[2]);
				}
				break;
			case KeyEvent.KEYCODE_4:
				if (m_songListRsp.songs_info.length > 3) {
					HomeController.showPlayFromSongInfo(this,
							m_songListRsp.songs_info[3]);
				}
				break;
			case KeyEvent.KEYCODE_5:
				if (m_songListRsp.songs_info.length > 4) {
					HomeController.showPlayFromSongInfo(this,
							m_songListRsp.songs_info[4]);
				}
				break;
			case KeyEvent.KEYCODE_6:
				if (m_songListRsp.songs_info.length > 5) {
					HomeController.showPlayFromSongInfo(this,
							m_songListRsp.songs_info[5]);
				}
				break;
			case KeyEvent.KEYCODE_7:
				if (m_songListRsp.songs_info.length > 6) {
					HomeController.showPlayFromSongInfo(this,
							m_songListRsp.songs_info[6]);
				}
				break;
			case KeyEvent.KEYCODE_8:
				if (m_songListRsp.songs_info.length > 7) {
					HomeController.showPlayFromSongInfo(this,
							m_songListRsp.songs_info[7]);
				}
				break;
			case KeyEvent.KEYCODE_9:
				if (m_songListRsp.songs_info.length > 8) {
					HomeController.showPlayFromSongInfo(this,
							m_songListRsp.songs_info[8]);
				}
				break;
			case KeyEvent.KEYCODE_0:
				if (m_songListRsp.songs_info.length > 9) {
					HomeController.showPlayFromSongInfo(this,
							m_songListRsp.songs_info[9]);
				}
				break;
			default:
				break;
			}
		}
		return super.onKeyUp(keyCode, event);
	}
}
