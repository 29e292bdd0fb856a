/*
 * Shows a paged list of group or lover chorus songs, a gallery of recommended images and a looping
 * recommended video on a surface. Every server reply arrives in onHttpRespondContent, which
 * branches on the command. The first parsed song list reply starts the image recommendation query,
 * and the image reply starts the video query, so the three loads run in that order. Playback needs
 * both a surface (m_surfacePrepared) and the video list (m_mediaPrepared), so whichever of
 * surfaceCreated and the video reply comes second starts the first video. The player exists only
 * between onResume and onPause.
 */
package com.torrono.kalaok.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnInfoListener;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import com.torrono.kalaok.AsyncLoadImage;
import com.torrono.kalaok.CommonUI;
import com.torrono.kalaok.Home;
import com.torrono.kalaok.ImageStatusView;
import com.torrono.kalaok.R;
import com.torrono.kalaok.UtilityConstant;
import com.torrono.kalaok.adapter.ChildrenAdapter;
import com.torrono.kalaok.adapter.RecommendImageViewAdapter;
import com.torrono.kalaok.communication.OnHttpPostListener;
import com.torrono.kalaok.control.HomeController;
import com.torrono.kalaok.model.GeneralMediaFormatRequest;
import com.torrono.kalaok.model.JSONParser;
import com.torrono.kalaok.model.KalaOKProtocol;
import com.torrono.kalaok.model.PageRequest;
import com.torrono.kalaok.model.RecommendInfo;
import com.torrono.kalaok.model.RecommendRequest;
import com.torrono.kalaok.model.RecommendResponse;
import com.torrono.kalaok.model.SongInfo;
import com.torrono.kalaok.model.SongListQueryRequest;
import com.torrono.kalaok.model.SongListQueryResponse;
import com.torrono.kalaok.utils.MusicPlayer;

public class ChorusActivity extends Activity implements
	OnHttpPostListener, Callback, OnCompletionListener, OnInfoListener {

	private static final int DEFAULT_ROW_COUNT = 10;
	private static final String TAG = "ChorusActivity";
	/**
	 * Chorus type sent as the topic code of every song list query; the type buttons switch it and
	 * restart at page 1.
	 */
	private String m_songType = UtilityConstant.SONG_TYPE_GROUP_CHORUS;
	/**
	 * Cleared by the first song list reply that parses, so the recommendation chain starts once
	 * per activity instance.
	 */
	private boolean m_bFirstStart = true;
	/**
	 * Image and video recommendations come back under the same command and are told apart by the
	 * show_type of their first item.
	 */
	RecommendResponse m_recommendImage, m_recommendVideo;
	/**
	 * Last song list reply with result 0 and songs; the page buttons and digit keys read from it.
	 */
	SongListQueryResponse m_songListRsp;
	/**
	 * Parallel arrays: index 0 is the group button and its images, index 1 the lover button and
	 * its images.
	 */
	private int resids[] = new int[] {R.id.btnGroup, R.id.btnLover };
	private int selectedRes[] = new int[] {R.drawable.chorus_team_hl, R.drawable.chorus_double_hl };
	private int unSelectedRes[] = new int[] {R.drawable.chorus_team, R.drawable.chorus_double };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chorus);
		// Selecting a row shows its sing and store buttons; focus on the list moves to the
		// selected row's name button.
		CommonUI.setItemSelectedListener(this, R.id.lvShow,
				m_lOnSongItemSelectedListener);
		CommonUI.setViewOnFocusChangeListener(this, R.id.lvShow,
				onFocusChangeListener);
		loadAllOnClickListener();
		// Page 1 of the default group chorus type; its reply also triggers the recommendation
		// loads.
		querySongList(m_songType, 1);
		CommonUI.setSelectButton(this, R.id.btnGroup, resids, selectedRes, unSelectedRes);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Drops the player and nulls the field so onResume builds a new one.
		releasePlayer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		createPlayer();
	}

	protected void loadAllOnClickListener() {
		OnChorusTypeClickListener lChorus = new OnChorusTypeClickListener();
		OnPageClickListener lPage = new OnPageClickListener();
		CommonUI.setupViewOnClick(this, R.id.btnGroup, lChorus);
		CommonUI.setupViewOnClick(this, R.id.btnLover, lChorus);
		CommonUI.setupViewOnClick(this, R.id.btnFrontPage, lPage);
		CommonUI.setupViewOnClick(this, R.id.btnNextPage, lPage);
		CommonUI.setupViewOnClick(this, R.id.btnGo, lPage);

		OnSwitchClickListener lSwitch = new OnSwitchClickListener();
		CommonUI.setViewOnClick(this, R.id.btnBack, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnHelp, lSwitch);
	}

	/**
	 * Steps back one page and wraps: on page 1 of 5 it asks for page 5, on page 3 it asks for page
	 * 2. Before any list has arrived it asks for page 1.
	 */
	protected void queryFrontList() {
		int pageCode = 1;
		if (m_songListRsp != null && m_songListRsp.pageResponse != null) {
			if (m_songListRsp.pageResponse.page_code <= 1) {
				pageCode = m_songListRsp.pageResponse.page_count;
			} else {
				pageCode = m_songListRsp.pageResponse.page_code - 1;
			}
		}
		querySongList(m_songType, pageCode);
	}

	/**
	 * Steps forward one page and wraps: page 2 of 5 asks for 3, page 5 of 5 asks for 1. With no
	 * list yet it asks for page 1.
	 */
	protected void queryNextList() {
		int pageCode = 1;
		if (m_songListRsp != null && m_songListRsp.pageResponse != null
				&& m_songListRsp.pageResponse.page_code < m_songListRsp.pageResponse.page_count) {
			pageCode = m_songListRsp.pageResponse.page_code + 1;
		}

		querySongList(m_songType, pageCode);
	}

	/**
	 * Builds a request for DEFAULT_ROW_COUNT rows of the given page for the current user. The
	 * progress view is shown only when the send call returns 0, and onHttpRespondContent or
	 * onException hides it.
	 */
	protected void querySongList(String type, int page_code) {
		SongListQueryRequest req = new SongListQueryRequest();
		req.user_id = Home.getInstance().getHomeModel().m_user_info.user_id;
		req.topic_code = type;
		req.media_format = new GeneralMediaFormatRequest();
		req.media_format.code_speed = UtilityConstant.MEDIA_CODE_SPEED;
		req.media_format.format = UtilityConstant.MEDIA_VIDEO_DISP;

		req.pageRequest = new PageRequest();
		req.pageRequest.page_code = page_code;
		req.pageRequest.page_row = DEFAULT_ROW_COUNT;

		if (0 == Home.getInstance().getHomeInterface().MusicSongListQuery(req, this)) {
			CommonUI.showProgressView(this);
		}
	}
	
	/**
	 * Does nothing unless the reply has result 0 and songs, so an error reply leaves the old list
	 * and page text on screen.
	 */
	protected void updateSongList(SongListQueryResponse rsp) {
		if (rsp.result == 0 && rsp.songs_info != null) {
			
			if (rsp.songs_info != null) {

				ChildrenAdapter adapter = new ChildrenAdapter(this);
				OnSongItemClickListener l = new OnSongItemClickListener();
				adapter.setOnClickListener(l, l, l);
				for (SongInfo song : rsp.songs_info) {
					// Each song is tagged with the current chorus type before it goes into the
					// adapter.
					song.from_page = m_songType;
					adapter.add(song);
				}
				CommonUI.setAdapterViewAdapter(this, R.id.lvShow, adapter);
			}
			// Page text reads code/count, for example "2/7"; without page data it falls back to
			// "0/0" and the page box gets "0".
			String page = "0/0";
			if (rsp.pageResponse != null) {
				page = String.format("%d/%d", rsp.pageResponse.page_code,
						rsp.pageResponse.page_count);
				CommonUI.setEditTextString(this, R.id.edtPage,
						"" + rsp.pageResponse.page_code);
			} else {
				CommonUI.setEditTextString(this, R.id.edtPage, "0");
			}
			CommonUI.setTextViewString(this, R.id.tvPageInfo, page);
		}
	}
	
	/**
	 * Highlights exactly one of the two type buttons: true highlights group, false highlights
	 * lover.
	 */
	protected void switchRadioButton(boolean bGroup) {
		CommonUI.setImageViewSource(this, R.id.btnGroup, bGroup ? R.drawable.chorus_team_hl : R.drawable.chorus_team);
		CommonUI.setImageViewSource(this, R.id.btnLover, !bGroup ? R.drawable.chorus_double_hl : R.drawable.chorus_double);
	}

	/**
	 * Asks for the image recommendations of area 1 on the chorus page; the reply is handled in
	 * onHttpRespondContent.
	 */
	protected void queryRecommendImage() {
		RecommendRequest req = new RecommendRequest();
		req.recommend_page = UtilityConstant.REC_PAGE_CHORUS;
		req.recommend_area = 1; // No.1推荐位
		req.type = UtilityConstant.REC_TYPE_IMAGE;
		req.resolution = UtilityConstant.SCREEN_DISP_FLAG;
		if (Home.getInstance().getHomeInterface().FormGetRecommend(req, this) == 0) {
			CommonUI.showProgressView(this);
		}
	}

	/**
	 * Fills the gallery from the stored image reply; the images load in the background through
	 * OnAsyncLoadImageCallBack.
	 */
	protected void loadAsyncAllImage() {
		if (m_recommendImage != null && m_recommendImage.recommend_info != null) {
			RecommendImageViewAdapter adapter = new RecommendImageViewAdapter(this, new OnAsyncLoadImageCallBack(),
					R.drawable.chorus_recommend_item_default);
			for (RecommendInfo info : m_recommendImage.recommend_info) {
				adapter.add(info);
			}

			Gallery gl = (Gallery) findViewById(R.id.gvShow);
			CommonUI.setAdapterViewItemClickListener(this, R.id.gvShow,
					new OnRecommendItemClick());

			if (gl != null) {
				gl.setAdapter(adapter);
				// Starts on the middle item: with 5 items, 5 / 2 selects index 2.
				gl.setSelection(m_recommendImage.recommend_info.length / 2);
			}
		}
	}

	/**
	 * Asks for the video recommendations of area 2; unlike the image query it shows no progress
	 * view.
	 */
	protected void queryRecommendVideo() {
		RecommendRequest req = new RecommendRequest();
		req.recommend_page = UtilityConstant.REC_PAGE_CHORUS;
		req.recommend_area = 2;
		req.type = UtilityConstant.REC_TYPE_VIDEO;
		req.resolution = UtilityConstant.SCREEN_DISP_FLAG;
		Home.getInstance().getHomeInterface().FormGetRecommend(req, this);
	}

	@Override
	public void onHttpRespondContent(int what, int code, String content) {
		// Hidden for every reply, since each request that shows it ends up here or in onException.
		CommonUI.hideProgressView();
		if (what == KalaOKProtocol.CMD_MUSIC_SONG_LIST_QUERY) {

			// The field is replaced only by a reply that replaces the list on screen, so the page
			// helpers and digit keys go on reading the page shown after a failed or empty reply.
			SongListQueryResponse rsp = new SongListQueryResponse();
			int error = JSONParser.parse(content, rsp);
			if (error != 0) {
				Log.i(HotCommendActivity.class.getName(),
						"CMD_MUSIC_SONG_LIST_QUERY error:" + error);
			} else {
				if (rsp.result == 0 && rsp.songs_info != null) {
					m_songListRsp = rsp;
				}
				updateSongList(rsp);
				// Runs only after a reply that parsed, so a failed first reply leaves the
				// recommendation chain unstarted until a later one parses.
				if (m_bFirstStart) {
					m_bFirstStart = false;
					queryRecommendImage();
				}
			}
		} else if (KalaOKProtocol.CMD_FAVORITE_ADD == what) {
			CommonUI.showFavoriteAddHint(this, content, getString(R.string.favorite_add_success));
		} else if (KalaOKProtocol.CMD_FORM_RECOMMEND == what) {
			// 推荐信息
			RecommendResponse rsp = new RecommendResponse();
			int error = JSONParser.parse(content, rsp);
			if (rsp.recommend_info != null && rsp.recommend_info.length > 0) {
				// Image replies are kept only with no parse error and result 0; then the gallery
				// fills and the video query follows.
				if (UtilityConstant.REC_TYPE_IMAGE.equalsIgnoreCase(rsp.recommend_info[0].show_type)) {
					if (error == 0 && rsp.result == 0) {
						m_recommendImage = rsp;
						loadAsyncAllImage();
						queryRecommendVideo();
					}
				} else {
					// Any other show_type is taken as the video list; setting m_mediaPrepared lets
					// a later surfaceCreated start playback too.
					m_recommendVideo = rsp;
					m_mediaPrepared = true;
					playNextVideo();
				}
			}
		}
	}

	@Override
	public void onException(int what, Exception e) {
		CommonUI.hideProgressView();
	}

	/**
	 * Playback state: the two flags gate playback, and m_nPlayIndex is the index of the last video
	 * started, -1 before the first.
	 */
	MusicPlayer m_mediaPlayer;
	boolean m_surfacePrepared = false;
	boolean m_mediaPrepared = false;
	int m_nPlayIndex = -1;

	/**
	 * Previous and next wrap around the page count; Go reads the page box and ignores text that is
	 * not a number.
	 */
	protected class OnPageClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btnFrontPage) {
				queryFrontList();
			} else if (v.getId() == R.id.btnNextPage) {
				queryNextList();
			} else if (v.getId() == R.id.btnGo) {
				int pageCode;
				try {
					pageCode = Integer.parseInt(CommonUI.getEditTextString(ChorusActivity.this,
							R.id.edtPage));
				} catch (NumberFormatException e) {
					return;
				}
				querySongList(m_songType, pageCode);
			}

		}

	}

	/**
	 * Any view other than btnGroup selects the lover type; both branches move the highlight and
	 * reload page 1.
	 */
	protected class OnChorusTypeClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btnGroup) {
				m_songType = UtilityConstant.SONG_TYPE_GROUP_CHORUS;
				CommonUI.setSelectButton(ChorusActivity.this, R.id.btnGroup, resids, selectedRes, unSelectedRes);
			} else {
				m_songType = UtilityConstant.SONG_TYPE_LOVER_CHORUS;
				CommonUI.setSelectButton(ChorusActivity.this, R.id.btnLover, resids, selectedRes, unSelectedRes);
			}
			querySongList(m_songType, 1);
		}

	}

	/**
	 * Each row button carries its SongInfo as the tag; views without one are ignored.
	 */
	protected class OnSongItemClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getTag() instanceof SongInfo) {
				SongInfo song = (SongInfo)v.getTag();
				switch (v.getId()) {
				case R.id.hot_commend_item_song_name_tv:
					HomeController.showPlayFromSongInfo(ChorusActivity.this,
							song);
					break;
				// Adds the song to the shared playing table and shows a hint at once, with no
				// server call.
				case R.id.hot_commend_item_sing_ibtn:
					Home.getInstance().getHomeModel().m_playingTable
							.addPlayingList(song);
					CommonUI.showHintLong(ChorusActivity.this, getString(R.string.insert_playing_table_ok));
					break;
				case R.id.hot_commend_item_store_ibtn:    //favorite
					// The reply arrives as CMD_FAVORITE_ADD and shows the success hint.
					if (0 == Home.getInstance().getHomeInterface()
							.FavoriteAppendSong(song.media_code, ChorusActivity.this)) {
						CommonUI.showProgressView(ChorusActivity.this);
					}
					break;
				default:
					break;
				}
			}

		}

	}

	/**
	 * Opens the video now on the surface. With 3 videos and m_nPlayIndex 4, index 4 % 3 = 1; with
	 * -1 before any play, -1 % 3 = -1 and Math.max gives 0.
	 */
	protected class OnRecommendVideoClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (m_recommendVideo != null && m_recommendVideo.recommend_info.length > 0) {
				int index = Math.max(0, m_nPlayIndex % m_recommendVideo.recommend_info.length);
				HomeController.showPlayFromRecommend(ChorusActivity.this, m_recommendVideo.recommend_info[index], UtilityConstant.REC_PAGE_CHORUS);
			}
		}

	}

	/**
	 * With no player it builds one, hooks the surface click and surface callbacks, and registers
	 * completion and info listeners on the new player.
	 */
	protected void createPlayer() {
		if (m_mediaPlayer != null) {
			m_mediaPlayer.release();
		} else {
			m_mediaPlayer = new MusicPlayer();
			SurfaceView sv = (SurfaceView) findViewById(R.id.svShow);
			sv.setOnClickListener(new OnRecommendVideoClick());
			SurfaceHolder sh = sv.getHolder();
			sh.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			sh.addCallback(this);

			m_mediaPlayer.setOnCompletionListener(this);
			m_mediaPlayer.setOnInfoListener(this);
			// A surface that outlived the pause gets no new surfaceCreated, so the new player
			// takes it here.
			if (m_surfacePrepared) {
				surfaceCreated(sh);
			}
		}

	}

	/**
	 * Stops and releases before nulling, so playNextVideo and surfaceCreated skip playback until
	 * createPlayer runs again.
	 */
	protected void releasePlayer() {
		if (m_mediaPlayer != null) {
			m_mediaPlayer.stop();
			m_mediaPlayer.release();
			m_mediaPlayer = null;
		}
	}

	protected void playNextVideo() {
		if (m_recommendVideo != null && m_recommendVideo.recommend_info != null
				&& m_recommendVideo.recommend_info.length > 0) {
			// The next index after m_nPlayIndex, so the first call after m_nPlayIndex = -1
			// plays index 0, and each completion moves one step and wraps. With 3 videos the
			// indices go 0, 1, 2, 0. Math.max only matters if the counter overflows past
			// Integer.MAX_VALUE, where the modulo turns negative.
			int index = Math.max(0, (m_nPlayIndex + 1) % (m_recommendVideo.recommend_info.length));
			RecommendInfo info = m_recommendVideo.recommend_info[index];

			String urlVideo = info.element;

			// A missing surface or player skips playback and leaves the index, so the next call
			// plays this video.
			if (m_surfacePrepared && m_mediaPlayer != null) {
				m_nPlayIndex++;
				m_mediaPlayer.play(urlVideo);
			}
		}
	}

	/**
	 * Moves focus from the list to the name button of the last selected row, so keys act on the
	 * song row and not on the list itself.
	 */
	private OnFocusChangeListener onFocusChangeListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus && m_vSongSelected != null) {
				Button btn = (Button) m_vSongSelected
						.findViewById(R.id.hot_commend_item_song_name_tv);
				if (btn != null) {
					btn.requestFocus();
				}
			}
		}
	};
	View m_vSongSelected = null;

	/**
	 * Keeps the sing and store buttons visible only on the selected row: the previous row's
	 * buttons are hidden when another view is selected.
	 */
	protected OnItemSelectedListener m_lOnSongItemSelectedListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

			// The adapter set in updateSongList is a ChildrenAdapter, so the cast holds for this
			// list.
			ChildrenAdapter adapter = (ChildrenAdapter) parent.getAdapter();
			adapter.setSelected(position);
			SongInfo songInfo = adapter.getItem(position);
			if (songInfo != null) {
				if (m_vSongSelected != null &&
					m_vSongSelected.hashCode() != view.hashCode()  ) {
							View vButtons = m_vSongSelected.findViewById(R.id.hot_commend_item_sing_ibtn);
							if (vButtons != null) {
								vButtons.setVisibility(View.INVISIBLE);
							}
	                        vButtons = m_vSongSelected.findViewById(R.id.hot_commend_item_store_ibtn);
							if (vButtons != null) {
								vButtons.setVisibility(View.INVISIBLE);  
							}
				}
				m_vSongSelected = view;

				View vButtons = m_vSongSelected.findViewById(R.id.hot_commend_item_sing_ibtn);
				if (vButtons != null) {
					vButtons.setVisibility(View.VISIBLE);
				}
				vButtons = m_vSongSelected.findViewById(R.id.hot_commend_item_store_ibtn);
				if (vButtons != null) {
					vButtons.setVisibility(View.VISIBLE);
					Button btn = (Button) m_vSongSelected.findViewById(R.id.hot_commend_item_song_name_tv);
					if (btn != null) {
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
	 * Finds the gallery item whose tag matches the loaded image; if no view carries that tag, the
	 * bitmap is not shown.
	 */
	protected class OnAsyncLoadImageCallBack implements
			AsyncLoadImage.CallBack {

		@Override
		public void onLoaded(Bitmap bitmap, Object tag) {
			Gallery gv = (Gallery) findViewById(R.id.gvShow);
			if (gv != null) {
				View vItem = gv.findViewWithTag(tag);
				if (vItem != null && vItem instanceof ImageView) {
					((ImageView) vItem).setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			}
		}

	}

	/**
	 * Sets the loaded bitmap as the focused image of an ImageStatusView and clears its background
	 * colour.
	 */
	protected class OnAsyncLoadFocusImageCallBack implements
			AsyncLoadImage.CallBack {

		@Override
		public void onLoaded(Bitmap bitmap, Object tag) {
			Gallery gv = (Gallery) findViewById(R.id.gvShow);
			if (gv != null) {
				View vItem = gv.findViewWithTag(tag);
				if (vItem != null && vItem instanceof ImageStatusView) {
					((ImageStatusView) vItem).setFocusedImage(bitmap);
					((ImageStatusView) vItem).setBackgroundColor(Color.TRANSPARENT); 
				}
			}
		}

	}

	/**
	 * Opens the recommendation at the clicked gallery position, marked as coming from the chorus
	 * page.
	 */
	protected class OnRecommendItemClick implements
			android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			RecommendImageViewAdapter adapter = (RecommendImageViewAdapter) parent
					.getAdapter();
			RecommendInfo info = adapter.getItem(position);
			HomeController.showPlayFromRecommend(ChorusActivity.this, info, UtilityConstant.REC_PAGE_CHORUS);
		}

	}

	/**
	 * Help opens HelpActivity; Back acts as the system back key.
	 */
	protected class OnSwitchClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Activity activity = ChorusActivity.this;
			switch (v.getId()) {
			case R.id.btnHelp:
				HomeController.startActivity(activity, HelpActivity.class); 
				break;
			case R.id.btnBack:
				activity.onBackPressed();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Each finished video starts the next one, wrapping back to the first at the end of the list.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		playNextVideo();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * Called by the surface and also by createPlayer when the surface already exists. It hands the
	 * holder to the player and starts a video only once the video list has arrived.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		m_surfacePrepared = true;
		if (m_mediaPlayer != null) {
			m_mediaPlayer.setHolder(holder);
		}
		if (m_mediaPrepared) {
			playNextVideo();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clears the flag so playNextVideo does not play until a new surface is created.
		m_surfacePrepared = false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.i("Key_Code", "key_code:"+keyCode);
		// While the page box has focus, digits go into the box and do not play songs.
		if (CommonUI.getViewFocus(this, R.id.edtPage)) {
			return super.onKeyUp(keyCode, event);
		}
		// Before the song list arrives the digit keys have nothing to play.
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9
				&& (m_songListRsp == null || m_songListRsp.songs_info == null)) {
			return super.onKeyUp(keyCode, event);
		}
		// digit keys 1..9 and 0 play the matching song of the current page
		switch (keyCode) {
		// Key 0 plays the tenth row (index 9), so it needs at least 10 songs on the page; key 1
		// plays index 0.
		case KeyEvent.KEYCODE_0:
			if (m_songListRsp.songs_info.length > 9) {
				HomeController.showPlayFromSongInfo(this, m_songListRsp.songs_info[9]); //播放点歌
			}
			break;
		case KeyEvent.KEYCODE_1:
			if (m_songListRsp.songs_info.length > 0) {
				HomeController.showPlayFromSongInfo(this, m_songListRsp.songs_info[0]); //播放点歌
			}
			break;
		case KeyEvent.KEYCODE_2:
			if (m_songListRsp.songs_info.length > 1) {
				HomeController.showPlayFromSongInfo(this, m_songListRsp.songs_info[1]); //播放点歌
			}
			break;
		case KeyEvent.KEYCODE_3:
			if (m_songListRsp.songs_info.length > 2) {
				HomeController.showPlayFromSongInfo(this, m_songListRsp.songs_info[2]); //播放点歌
			}
			break;
		case KeyEvent.KEYCODE_4:
			if (m_songListRsp.songs_info.length > 3) {
				HomeController.showPlayFromSongInfo(this, m_songListRsp.songs_info[3]); //播放点歌
			}
			break;
		case KeyEvent.KEYCODE_5:
			if (m_songListRsp.songs_info.length > 4) {
				HomeController.showPlayFromSongInfo(this, m_songListRsp.songs_info[4]); //播放点歌
			}
			break;
		case KeyEvent.KEYCODE_6:
			if (m_songListRsp.songs_info.length > 5) {
				HomeController.showPlayFromSongInfo(this, m_songListRsp.songs_info[5]); //播放点歌
			}
			break;
		case KeyEvent.KEYCODE_7:
			if (m_songListRsp.songs_info.length > 6) {
				HomeController.showPlayFromSongInfo(this, m_songListRsp.songs_info[6]); //播放点歌
			}
			break;
		case KeyEvent.KEYCODE_8:
			if (m_songListRsp.songs_info.length > 7) {
				HomeController.showPlayFromSongInfo(this, m_songListRsp.songs_info[7]); //播放点歌
			}
			break;
		case KeyEvent.KEYCODE_9:
			if (m_songListRsp.songs_info.length > 8) {
				HomeController.showPlayFromSongInfo(this, m_songListRsp.songs_info[8]); //播放点歌
			}
			break;
		// Fast forward moves to the next page, wrapping to page 1 after the last.
		case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
			queryNextList();
			break;
		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Shows or hides layoutBuffer through setViewGone for each handled info code. It returns
	 * false, so the player does not take the event as handled.
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Log.v(TAG, "OnInfo what: " + what + ", extra: " + extra);
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			CommonUI.setViewGone(this, R.id.layoutBuffer, true);
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			CommonUI.setViewGone(this, R.id.layoutBuffer, false);
		}

		if (what == 1005) {
			if (m_mediaPlayer.isPrepared()) {
				CommonUI.setViewGone(this, R.id.layoutBuffer, true);
			} else {
				CommonUI.setViewGone(this, R.id.layoutBuffer, false);
			}
		} else if (what == 1006) {
			CommonUI.setViewGone(this, R.id.layoutBuffer, false);
		}

		return false;
	}
}
