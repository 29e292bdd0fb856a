/*
 * Shows a paged list of karaoke songs for one of four categories and loops recommended videos in a
 * surface view beside it. Each request goes through Home's interface with this activity as
 * listener, and the replies come back to onHttpRespondContent. m_songListRsp holds the page on
 * screen and drives the page buttons and number keys, while m_recommendVideo and m_nPlayIndex
 * drive video playback. Playback is gated by m_surfacePrepared, set by the surface callbacks, and
 * m_mediaPrepared, set when the recommend list arrives. The first parsed song-list reply triggers
 * the single recommend query, and the player is created in onResume and released in onPause.
 */
package com.torrono.kalaok.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.torrono.kalaok.CommonUI;
import com.torrono.kalaok.Home;
import com.torrono.kalaok.R;
import com.torrono.kalaok.UtilityConstant;
import com.torrono.kalaok.adapter.ClassicAdapter;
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

import java.util.ArrayList;

/**
 * Serves as its own listener for HTTP replies, surface lifecycle events and media player
 * completion and info events, so the state those callbacks share lives in the fields below.
 */
public class ClassicActivity extends Activity implements OnHttpPostListener, SurfaceHolder.Callback,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {

	/**
	 * Handles the previous, next and Go buttons; previous and next wrap around, and Go requests
	 * whatever page number is typed in the page box.
	 */
	protected class OnPageClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btnFrontPage) {
				queryFrontList();
			} else if (v.getId() == R.id.btnNextPage) {
				queryNextList();
			} else if (v.getId() == R.id.btnGo) {
				int pageCode;
				try {
					// Typing "12" requests page 12 as given, with no range check here; an empty or
					// non-numeric box throws NumberFormatException, and the click then sends no
					// request.
					pageCode = Integer.parseInt(CommonUI.getEditTextString(ClassicActivity.this, R.id.edtPage));
				} catch (NumberFormatException e) {
					return;
				}
				querySongList(m_songType, pageCode);
			}
		}

	}

	/**
	 * Opens the play screen for the recommended video that is showing when the video surface is
	 * clicked.
	 */
	protected class OnRecommendVideoClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (m_recommendVideo != null) {
				if (m_recommendVideo.recommend_info.length > 0) {
					// m_nPlayIndex counts the videos started, so its remainder names the one
					// playing: with 3 entries and a count of 4, 4 % 3 = 1 picks the second entry.
					// Before any play the count is -1, and Java's -1 % 3 = -1 is raised to 0 by
					// Math.max.
					int index = Math.max(0, m_nPlayIndex % m_recommendVideo.recommend_info.length);
					HomeController.showPlayFromRecommend(ClassicActivity.this,
							m_recommendVideo.recommend_info[index], UtilityConstant.REC_PAGE_CLASSIC);
				}
			}
		}

	};
	
	/**
	 * Handles the sing, store and song-name buttons of a list row; the row's SongInfo is read from
	 * the view tag, and a click on a view whose tag holds no SongInfo does nothing.
	 */
	protected class OnSongInfoItemClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(v.getTag() instanceof SongInfo){
				SongInfo song = (SongInfo) v.getTag();
				switch (v.getId()) {
				case R.id.hot_commend_item_sing_ibtn:
					Home.getInstance().getHomeModel().m_playingTable.addPlayingList(song);
					CommonUI.showHintLong(ClassicActivity.this, getString(R.string.insert_playing_table_ok));
					break;
				case R.id.hot_commend_item_store_ibtn:
					// The progress view appears only when the request was sent (return 0); the
					// CMD_FAVORITE_ADD reply or onException hides it again.
					if (Home.getInstance().getHomeInterface()
							.FavoriteAppendSong(song.media_code, ClassicActivity.this) == 0) {
						CommonUI.showProgressView(ClassicActivity.this);
					}
					break;
				case R.id.hot_commend_item_song_name_tv:
					HomeController.showPlayFromSongInfo(ClassicActivity.this,song);
				default:
					break;
				}
			}
			
		}
    }

	/**
	 * Records the chosen category, highlights its button and then requests page 1 of that
	 * category.
	 */
	protected class OnSongTypeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnG1:
				m_songType = UtilityConstant.SONG_TYPE_FASHION_NEW_TOP;
				CommonUI.setSelectButton(ClassicActivity.this, R.id.btnG1, resids, selectedRes, unSelectedRes);
				break;
			case R.id.btnG2:
				m_songType = UtilityConstant.SONG_TYPE_FASHION_GOLD_90G;
				CommonUI.setSelectButton(ClassicActivity.this, R.id.btnG2, resids, selectedRes, unSelectedRes);
				break;
			case R.id.btnG3:
				m_songType = UtilityConstant.SONG_TYPE_FASHION_YOUTH_80G;
				CommonUI.setSelectButton(ClassicActivity.this, R.id.btnG3, resids, selectedRes, unSelectedRes);
				break;
			case R.id.btnG4:
				m_songType = UtilityConstant.SONG_TYPE_FASHION_CLASSIC_70G;
				CommonUI.setSelectButton(ClassicActivity.this, R.id.btnG4, resids, selectedRes, unSelectedRes);
				break;
			}
			querySongList(m_songType, 1);
		}

	}

	/**
	 * Rows asked for on each page request; the number keys in onKeyUp reach up to ten entries but
	 * check the length of the page actually returned.
	 */
	private static final int DEFAULT_ROW_COUNT = 7;
	private static final String TAG = "ClassicActivity";
	/**
	 * Category used for every request, including paging, and copied onto each listed song as
	 * from_page.
	 */
	private String m_songType = UtilityConstant.SONG_TYPE_FASHION_NEW_TOP;
	/**
	 * Makes the recommend query happen once, after the first song-list reply that parses.
	 */
	private boolean m_bFirstStart = true;

	/**
	 * The three arrays each hold one entry per category button in the same order, G1 to G4, and
	 * are always passed to CommonUI.setSelectButton together.
	 */
	private int[] resids = { R.id.btnG1, R.id.btnG2, R.id.btnG3, R.id.btnG4 };
	private int[] selectedRes = { R.drawable.classic_fashion_hl, R.drawable.classic_90_hl, R.drawable.classic_80_hl, R.drawable.classic_70_hl };
	private int[] unSelectedRes = { R.drawable.classic_fashion, R.drawable.classic_90, R.drawable.classic_80, R.drawable.classic_70 };

	/**
	 * When the list itself gains focus, focus moves on to the song-name button of the last
	 * selected row, so key presses land inside that row.
	 */
	private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus && m_vSongSelected != null) {
				Button btn = (Button) m_vSongSelected.findViewById(R.id.hot_commend_item_song_name_tv);
				if (btn != null)
					btn.requestFocus();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Listeners are attached before the first query, so the reply fills a list that already
		// reacts to selection and focus.
		setContentView(R.layout.classic);

		CommonUI.setItemSelectedListener(this, R.id.lvShow, m_lOnSongItemSelectedListener);
		CommonUI.setViewOnFocusChangeListener(this, R.id.lvShow, onFocusChangeListener);
		loadAllOnClickListener();
		// With no reply yet, queryFrontList requests page 1; highlighting G1 matches the default
		// m_songType.
		queryFrontList();
		CommonUI.setSelectButton(this, R.id.btnG1, resids, selectedRes, unSelectedRes);
	}

	protected void loadAllOnClickListener() {
		// 加载歌曲相关
		OnSongTypeClickListener lSong = new OnSongTypeClickListener();
		OnPageClickListener lPage = new OnPageClickListener();

		CommonUI.setViewOnClick(this, R.id.btnG1, lSong);
		CommonUI.setViewOnClick(this, R.id.btnG2, lSong);
		CommonUI.setViewOnClick(this, R.id.btnG3, lSong);
		CommonUI.setViewOnClick(this, R.id.btnG4, lSong);

		CommonUI.setViewOnClick(this, R.id.btnFrontPage, lPage);
		CommonUI.setViewOnClick(this, R.id.btnNextPage, lPage);
		CommonUI.setViewOnClick(this, R.id.btnGo, lPage);
		
		OnSwitchClickListener lSwitch = new OnSwitchClickListener();
		CommonUI.setViewOnClick(this,R.id.btnBack , lSwitch);
		CommonUI.setViewOnClick(this,R.id.btnHelp , lSwitch);

		CommonUI.setViewOnClick(this, R.id.svShow, new OnRecommendVideoClick());
	}

	/**
	 * Steps back one page, wrapping from the first page to the last: on page 1 of 5 it requests
	 * page 5, and on page 3 it requests page 2. Before any reply it requests page 1.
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

	protected void queryNextList() {
		int pageCode = 1;
		if (m_songListRsp != null && m_songListRsp.pageResponse != null) {
			// Going forward wraps from the last page to the first: on page 5 of 5 the request
			// falls back to page 1, because pageCode starts at 1.
			if (m_songListRsp.pageResponse.page_code < m_songListRsp.pageResponse.page_count) {
				pageCode = m_songListRsp.pageResponse.page_code + 1;
			}
		}
		querySongList(m_songType, pageCode);
	}

	/**
	 * Sends a song-list request for the given category and page, always with DEFAULT_ROW_COUNT
	 * rows; the progress view is shown only when the send reports 0, and the reply is handled in
	 * onHttpRespondContent.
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
		if (Home.getInstance().getHomeInterface().MusicSongListQuery(req, this) == 0) {
			CommonUI.showProgressView(this);
		}
	}

	/**
	 * On a failed result or a missing song array the list and page text stay as they were.
	 * Otherwise a new adapter replaces the old one, and each song is tagged with the current
	 * category.
	 */
	protected void updateSongList(SongListQueryResponse rsp) {
		if (rsp.result != 0 || rsp.songs_info == null) {

		} else {
			if (rsp.songs_info != null) {
				ClassicAdapter adapter = new ClassicAdapter(this);
				OnSongInfoItemClickListener lSongInfo = new OnSongInfoItemClickListener();
				adapter.setOnClickListener(lSongInfo,lSongInfo,lSongInfo);
				m_lstPlaying.clear();
			
				for (SongInfo song : rsp.songs_info) {
					song.from_page = m_songType;
					adapter.add(song);
				}
				CommonUI.setAdapterViewAdapter(this, R.id.lvShow, adapter);
			}

			String page = "0/0";
			if (rsp.pageResponse != null) {
				// A reply for page 3 of 5 shows "3/5" and puts 3 into the page box, so Go starts
				// from the current page; without page data the label reads "0/0".
				page = String.format("%d/%d", rsp.pageResponse.page_code, rsp.pageResponse.page_count);
				CommonUI.setEditTextString(this, R.id.edtPage, rsp.pageResponse.page_code + "");
			}
			CommonUI.setTextViewString(this, R.id.tvPageInfo, page);
		}
	}

	/**
	 * Row view that is currently showing its sing and store buttons.
	 */
	View m_vSongSelected = null;
	/**
	 * Keeps the sing and store buttons visible on the selected row only: it hides them on the
	 * previous row, shows them on the new one and moves focus to the new row's song-name button.
	 */
	protected AdapterView.OnItemSelectedListener m_lOnSongItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			ClassicAdapter adapter = (ClassicAdapter) parent.getAdapter();
			adapter.setSelected(position);
			SongInfo songInfo = adapter.getItem(position);
			if (songInfo != null) {
				// Selecting the same row view again skips the hide step, so its buttons stay
				// visible.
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
				if (vButtons != null)
					vButtons.setVisibility(View.VISIBLE);
				vButtons = m_vSongSelected.findViewById(R.id.hot_commend_item_store_ibtn);
				if (vButtons != null) {
					vButtons.setVisibility(View.VISIBLE);
					Button btn = (Button) m_vSongSelected.findViewById(R.id.hot_commend_item_song_name_tv);
					if (btn != null)
						btn.requestFocus();
				}

				Log.v(TAG, "list view on item selected " + position);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	
	ArrayList<SongInfo> m_lstPlaying = new ArrayList<SongInfo>();
	/**
	 * Last song-list reply that succeeded with songs; failed replies never overwrite it.
	 */
	SongListQueryResponse m_songListRsp;
	SongInfo m_song;

	/**
	 * Recommend list being looped; set only by a reply that holds at least one entry.
	 */
	RecommendResponse m_recommendVideo;

	/**
	 * Asks for the recommended videos for this page; no progress view is shown, and the reply goes
	 * to the CMD_FORM_RECOMMEND branch of onHttpRespondContent.
	 */
	protected void queryRecommendVideo() {
		RecommendRequest req = new RecommendRequest();
		req.recommend_page = UtilityConstant.REC_PAGE_CLASSIC;
		req.recommend_area = 2;
		req.type = UtilityConstant.REC_TYPE_VIDEO;
		req.resolution = UtilityConstant.SCREEN_DISP_FLAG;

		Home.getInstance().getHomeInterface().FormGetRecommend(req, this);
	}

	MusicPlayer m_mediaPlayer = null;
	/**
	 * m_surfacePrepared follows surfaceCreated and surfaceDestroyed; m_mediaPrepared turns true
	 * once a usable recommend list has arrived.
	 */
	boolean m_surfacePrepared = false, m_mediaPrepared = false;
	/**
	 * Count of recommended videos started; -1 before the first, so the first play picks index 0.
	 */
	int m_nPlayIndex = -1;

	/**
	 * Starts the recommend entry after the one counted by m_nPlayIndex, stopping any video still
	 * playing.
	 */
	protected void playRecommendVideo() {
		if (m_recommendVideo == null || m_recommendVideo.recommend_info == null
				|| m_recommendVideo.recommend_info.length <= 0) {
			return;
		}

		// The next index, then modulo, walks the recommend list in a loop: with 3 entries the
		// indices go 0, 1, 2, 0. Math.max guards the negative remainder Java gives for a negative
		// left operand.
		int index = Math.max(0, (m_nPlayIndex + 1) % m_recommendVideo.recommend_info.length);
		RecommendInfo info = m_recommendVideo.recommend_info[index];
		String urlVideo = info.element;
		// When the player is gone (paused) or the surface is not yet created, nothing plays and
		// the index stays; surfaceCreated later calls back here because m_mediaPrepared is set.
		if (m_mediaPlayer != null) {
			if (m_mediaPlayer.isPlaying()) {
				m_mediaPlayer.stop();
			}

			if (m_surfacePrepared) {
				// The count moves only when a play really starts, which keeps
				// OnRecommendVideoClick pointing at the video on screen.
				m_nPlayIndex++;
				m_mediaPlayer.play(urlVideo);
			}
		}
	}

	@Override
	public void onHttpRespondContent(int what, int code, String content) {
		// Every reply hides the progress view, whatever its command.
		CommonUI.hideProgressView();
		if (what == KalaOKProtocol.CMD_MUSIC_SONG_LIST_QUERY) {
			// m_songListRsp is replaced only by a reply that replaces the list on screen, so
			// queryFrontList, queryNextList and onKeyUp go on reading the page shown.
			SongListQueryResponse rsp = new SongListQueryResponse();
			int error = JSONParser.parse(content, rsp);
			// A reply that fails to parse is only logged; the list, m_songListRsp and the
			// first-start flag stay as they were.
			if (error != 0) {
				Log.i(ClassicActivity.class.getName(), "CMD_MUSIC_SONG_LIST_QUERY error:" + error);
			} else {
				if (rsp.result == 0 && rsp.songs_info != null) {
					m_songListRsp = rsp;
				}
				updateSongList(rsp);

				// Runs after the first song-list reply that parses, even if its result is an
				// error.
				if (m_bFirstStart == true) {
					m_bFirstStart = false;
					queryRecommendVideo();
				}
			}
		} else if (what == KalaOKProtocol.CMD_FORM_RECOMMEND) {
			RecommendResponse rsp = new RecommendResponse();
			int error = JSONParser.parse(content, rsp);
			// A failed or empty recommend reply leaves m_mediaPrepared false, so nothing plays.
			if (error != 0 || rsp.result != 0 || rsp.recommend_info == null || rsp.recommend_info.length == 0) {

			} else {
				m_recommendVideo = rsp;
				// Set before playing so that a surface created later can still start the video
				// from surfaceCreated.
				m_mediaPrepared = true;
				playRecommendVideo();
			}
		} else if (KalaOKProtocol.CMD_FAVORITE_ADD == what) {
			CommonUI.showFavoriteAddHint(this, content, this.getString(R.string.favorite_add_success));
		}

	}

	@Override
	public void onException(int what, Exception e) {
		// A failed request only hides the progress view; no other state changes.
		CommonUI.hideProgressView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// With the player released and set to null, playRecommendVideo and playNextVideo do
		// nothing until onResume creates a new one.
		releasePlayer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		createPlayer();
	}

	/**
	 * Builds a player, binds it to the video surface's holder and listens for completion and info
	 * events; the new-player branch runs when the field is null, which is the case on the first
	 * resume and after each onPause.
	 */
	protected void createPlayer() {
		if (m_mediaPlayer != null) {
			m_mediaPlayer.release();
		} else {
			m_mediaPlayer = new MusicPlayer();
			SurfaceView sv = (SurfaceView) findViewById(R.id.svShow);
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
	 * Stops and releases the player, then clears the field so the other methods treat playback as
	 * unavailable.
	 */
	protected void releasePlayer() {
		if (m_mediaPlayer != null) {
			m_mediaPlayer.stop();
			m_mediaPlayer.release();
			m_mediaPlayer = null;
		}
	}

	/**
	 * Plays the song's stereo media URL and tags the surface with it; this requires a song, a live
	 * player and a created surface, and otherwise returns without doing anything.
	 */
	protected void playNextVideo(SongInfo song) {
		if (song == null || m_mediaPlayer == null || !m_surfacePrepared) {
			return;
		}

		m_song = song;
		CommonUI.setViewTag(this, R.id.svShow, song);
		m_mediaPlayer.stop();
		m_mediaPlayer.play(song.stero_media_url);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		playRecommendVideo();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Hands the new surface to the player, then resumes recommend playback if the list has
		// already arrived.
		m_surfacePrepared = true;
		if (m_mediaPlayer != null) {
			m_mediaPlayer.setHolder(holder);
		}

		if (m_mediaPrepared) {
			playRecommendVideo();
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clears the flag so plays wait for the next surfaceCreated.
		m_surfacePrepared = false;
	}

	/**
	 * When the page box has focus, keys go to it unchanged. Otherwise, digits 1 to 9 open songs at
	 * index 0 to 8 of the page shown and 0 opens index 9, and fast-forward loads the next page.
	 * Every key is also passed on to the superclass.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.i("Key_Code", "key_code:" + keyCode);
		if (CommonUI.getViewFocus(this, R.id.edtPage)) {
			return super.onKeyUp(keyCode, event);
		} else {
			// the song list may not be loaded yet
			boolean hasSongs = m_songListRsp != null && m_songListRsp.songs_info != null;
			switch (keyCode) {
			case KeyEvent.KEYCODE_1: {
				if (hasSongs && m_songListRsp.songs_info.length > 0) {
					SongInfo songInfo = m_songListRsp.songs_info[0];
					HomeController.showPlayFromSongInfo(ClassicActivity.this,songInfo);
				}

				break;
			}
			case KeyEvent.KEYCODE_2: {
				if (hasSongs && m_songListRsp.songs_info.length > 1) {
					SongInfo songInfo = m_songListRsp.songs_info[1];
					HomeController.showPlayFromSongInfo(ClassicActivity.this,songInfo);
				}

				break;
			}
			case KeyEvent.KEYCODE_3: {
				// Key 3 opens songs_info[2] only when the page holds at least three songs.
				if (hasSongs && m_songListRsp.songs_info.length > 2) {
					SongInfo songInfo = m_songListRsp.songs_info[2];
					HomeController.showPlayFromSongInfo(ClassicActivity.this,songInfo);
				}

				break;
			}
			case KeyEvent.KEYCODE_4: {
				if (hasSongs && m_songListRsp.songs_info.length > 3) {
					SongInfo songInfo = m_songListRsp.songs_info[3];
					HomeController.showPlayFromSongInfo(ClassicActivity.this,songInfo);
				}

				break;
			}
			case KeyEvent.KEYCODE_5: {
				if (hasSongs && m_songListRsp.songs_info.length > 4) {
					SongInfo songInfo = m_songListRsp.songs_info[4];
					HomeController.showPlayFromSongInfo(ClassicActivity.this,songInfo);
				}

				break;
			}
			case KeyEvent.KEYCODE_6: {
				if (hasSongs && m_songListRsp.songs_info.length > 5) {
					SongInfo songInfo = m_songListRsp.songs_info[5];
					HomeController.showPlayFromSongInfo(ClassicActivity.this,songInfo);
				}

				break;
			}
			case KeyEvent.KEYCODE_7: {
				if (hasSongs && m_songListRsp.songs_info.length > 6) {
					SongInfo songInfo = m_songListRsp.songs_info[6];
					HomeController.showPlayFromSongInfo(ClassicActivity.this,songInfo);
				}

				break;
			}
			case KeyEvent.KEYCODE_8: {
				if (hasSongs && m_songListRsp.songs_info.length > 7) {
					SongInfo songInfo = m_songListRsp.songs_info[7];
					HomeController.showPlayFromSongInfo(ClassicActivity.this,songInfo);
				}

				break;
			}
			case KeyEvent.KEYCODE_9: {
				if (hasSongs && m_songListRsp.songs_info.length > 8) {
					SongInfo songInfo = m_songListRsp.songs_info[8];
					HomeController.showPlayFromSongInfo(ClassicActivity.this,songInfo);
				}

				break;
			}
			case KeyEvent.KEYCODE_0: {
				if (hasSongs && m_songListRsp.songs_info.length > 9) {
					SongInfo songInfo = m_songListRsp.songs_info[9];
					HomeController.showPlayFromSongInfo(ClassicActivity.this,songInfo);
				}
				
				break;
			}
			case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD: {
				queryNextList();
				break;
			}
			default:
				break;
			}
			return super.onKeyUp(keyCode, event);
		}

	}
	
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Log.v(TAG, "OnInfo what: " + what + ", extra: " + extra);
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			CommonUI.setViewGone(this, R.id.layoutBuffer, true);
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			CommonUI.setViewGone(this, R.id.layoutBuffer, false);
		}
		if(what == 1005) {
			if(m_mediaPlayer.isPrepared()){
				CommonUI.setViewGone(this, R.id.layoutBuffer, true);
			}else{
				CommonUI.setViewGone(this, R.id.layoutBuffer, false);
			}
		}else if(what == 1006){
			CommonUI.setViewGone(this, R.id.layoutBuffer, false);
		}
		return false;
	}
	
	/**
	 * The help button opens HelpActivity, and the back button acts like the device back key.
	 */
	protected class OnSwitchClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Activity activity = ClassicActivity.this;
			switch (v.getId()) {
			case R.id.btnHelp:
				HomeController.startActivity(activity, HelpActivity.class);
				break;
			case R.id.btnBack:
				activity.onBackPressed();
				break;
			}
		}

	}
	

}
