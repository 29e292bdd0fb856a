/*
 * Plays karaoke videos from the home model's shared playing table on a SurfaceView and lets the
 * user browse song lists and edit the queue in popups. onCreate reads a one-shot open parameter
 * and may send a song or topic query; its answer fills the table and calls playVideo. playVideo
 * needs both the player made in onResume and the surface flagged in surfaceCreated, so whichever
 * comes last starts playback. A one-second thread posts to m_handler, which refreshes the time
 * labels and hides the control panel after HIDE_CONTROL_PANEL_MILLIS without input. List queries
 * either go over HTTP and come back through onHttpRespondContent or page the local table directly;
 * both end in updateSongList, which keeps m_songs and m_pageInfo for paging.
 */
package com.torrono.kalaok.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.torrono.kalaok.CommonUI;
import com.torrono.kalaok.Home;
import com.torrono.kalaok.R;
import com.torrono.kalaok.UtilityConstant;
import com.torrono.kalaok.communication.OnHttpPostListener;
import com.torrono.kalaok.model.FavoriteQueryRequest;
import com.torrono.kalaok.model.FavoriteQueryResponse;
import com.torrono.kalaok.model.GeneralMediaFormatRequest;
import com.torrono.kalaok.model.GeneralResponse;
import com.torrono.kalaok.model.IntelligentRecommendRequest;
import com.torrono.kalaok.model.IntelligentRecommendResponse;
import com.torrono.kalaok.model.JSONParser;
import com.torrono.kalaok.model.KalaOKProtocol;
import com.torrono.kalaok.model.LogAddVodRequest;
import com.torrono.kalaok.model.PageRequest;
import com.torrono.kalaok.model.PageResponse;
import com.torrono.kalaok.model.PlayingSongTable;
import com.torrono.kalaok.model.SongInfo;
import com.torrono.kalaok.model.SongInfoQueryRequest;
import com.torrono.kalaok.model.SongInfoQueryResponse;
import com.torrono.kalaok.model.SongListQueryRequest;
import com.torrono.kalaok.model.SongListQueryResponse;
import com.torrono.kalaok.utils.MusicPlayer;
import com.torrono.kalaok.utils.MusicRecorder;

import java.util.HashMap;

/**
 * Silences the unchecked warning from casting the open parameter to HashMap<String, String> in
 * onCreate.
 */
@SuppressWarnings("unchecked")
public class PlayMusicActivity extends Activity implements OnHttpPostListener, SurfaceHolder.Callback, OnCompletionListener, OnBufferingUpdateListener, OnPreparedListener,
		OnInfoListener, OnSeekCompleteListener {
	/**
	 * Keys of the one-shot parameter map that onCreate reads from the home model's global
	 * parameters, stored under this class's name: the action type, its argument, and the source
	 * page copied onto queued songs.
	 */
	public static final String KEY_ACTION_TYPE = "action_type";
	public static final String KEY_ACTION_VALUE = "action_value";
	public static final String KEY_FROM_PAGE = "from_page";
	public static final String TAG = "PlayMusicActivity";
	/**
	 * Action types, compared case-insensitively in onCreate: the first queues one song by its
	 * media code and plays it, the second appends up to QUERY_MAX_ROW_COUNT songs of a topic.
	 */
	public static final String ACTION_QUERY_FROM_SONG_ID = "query_from_song_id";
	public static final String ACTION_QUERY_FROM_TOPIC_ID = "query_from_topic_id";

	/**
	 * 闲置隐藏时间
	 */
	private static final int HIDE_CONTROL_PANEL_MILLIS = 10 * 1000;
	/**
	 * Rows per page in the list popup, for server queries and local table paging alike, so shown
	 * row numbers run 1 to 5 on every page.
	 */
	private static final int DEFAULT_ROW_COUNT = 5;
	/**
	 * Number of songs asked for in a recommendation request.
	 */
	private static final int INTELLIGENT_RECOMMEND_COUNT = 10;
	/**
	 * Values of m_nQueryType; queryFrontList and queryNextList map each to its request, and the
	 * btnSongType button carries one as its tag.
	 */
	static final int QRY_TYPE_FAVORITE = 1;
	static final int QRY_TYPE_HOT_TOP = 2;
	static final int QRY_TYPE_NEW_TOP = 3;
	static final int QRY_TYPE_CLASSIC = 4;
	static final int QRY_TYPE_CHILD = 5;
	static final int QRY_TYPE_PLAYING = 6;
	/**
	 * Page size for the topic query made at open; only page 1 is requested, so at most this many
	 * songs join the table from it.
	 */
	private static final int QUERY_MAX_ROW_COUNT = 30;

	/**
	 * Song most recently handed to the player by playVideo; switchChannel takes its URLs, and back
	 * or an empty queue ask for recommendations based on it.
	 */
	private SongInfo m_song_info = null;

	/**
	 * Source page from the open parameters, stamped on songs queued by the open query.
	 */
	private String from_page = "";

	private ImageButton mIBtnSelectSong = null;
	private ImageButton mIBtnPlayModel = null;
	private LayoutInflater mLayoutInflater = null;
	private RelativeLayout mLayoutPlayMusic = null;

	private PopupWindow mPWSelectSong = null;
	private PopupWindow mPWPlayModel = null;
	/**
	 * List popup built around m_vListParent; a new one replaces this reference on each category
	 * pick or key 3.
	 */
	private PopupWindow mPwSelectSongLayout = null;
	/**
	 * Recommendation popup; a new one replaces it on each successful answer, and picking a song or
	 * either of its buttons dismisses it.
	 */
	private PopupWindow mPWIntelligentRecommend = null;

	private SeekBar mSeekBar = null;

	private MusicRecorder mRecorder = null;

	/**
	 * True while the song or topic query sent in onCreate is outstanding. onHttpRespondContent
	 * clears it on the first answer of any command and treats that answer as the open query, so
	 * list answers reach the popup only after it is cleared.
	 */
	private boolean m_bOpenNeedQuery = false;

	/**
	 * Root view of the current list popup. updateSongList writes rows into its lvShow container
	 * and does nothing while it is null, so list results arriving before any popup was opened are
	 * dropped.
	 */
	View m_vListParent;

	/**
	 * Serves the category buttons and the screen's btnPlayingList: sets m_nQueryType from the
	 * clicked button, builds a fresh list popup centred over the player, wires its buttons, then
	 * loads page 1.
	 */
	private View.OnClickListener onClickSelectSongListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			m_vListParent = mLayoutInflater.inflate(R.layout.play_music_select_song_layout, null);

			// A view id not listed keeps the previous m_nQueryType and leaves the type button's
			// background as the layout has it.
			switch (v.getId()) {
			case R.id.btnHotTop:
				m_nQueryType = QRY_TYPE_HOT_TOP;
				CommonUI.setViewBackground(m_vListParent, R.id.btnSongType, R.drawable.play_music_item_hot_rank);
				break;
			case R.id.btnNewTop:
				m_nQueryType = QRY_TYPE_NEW_TOP;
				CommonUI.setViewBackground(m_vListParent, R.id.btnSongType, R.drawable.play_music_item_new_top);
				break;
			case R.id.btnClassic:
				m_nQueryType = QRY_TYPE_CLASSIC;
				CommonUI.setViewBackground(m_vListParent, R.id.btnSongType, R.drawable.play_music_item_classic_sing);
				break;
			case R.id.btnPlayingList:
				m_nQueryType = QRY_TYPE_PLAYING;
				CommonUI.setViewBackground(m_vListParent, R.id.btnSongType, R.drawable.play_music_item_private_list);
				break;
			case R.id.btnFavorite:
				m_nQueryType = QRY_TYPE_FAVORITE;
				CommonUI.setViewBackground(m_vListParent, R.id.btnSongType, R.drawable.play_music_item_private_list);
				break;
			case R.id.btnChild:
				m_nQueryType = QRY_TYPE_CHILD;
				CommonUI.setViewBackground(m_vListParent, R.id.btnSongType, R.drawable.play_music_item_hot_children_song);
				break;
			}

			// Focusable with a background drawable so the popup takes remote key input and can be
			// closed by back or an outside touch.
			mPwSelectSongLayout = new PopupWindow(m_vListParent, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mPwSelectSongLayout.setFocusable(true);
			mPwSelectSongLayout.setBackgroundDrawable(new BitmapDrawable());
			mPwSelectSongLayout.showAtLocation(mLayoutPlayMusic, Gravity.CENTER, 0, 0);

			OnPageClickListener lPage = new OnPageClickListener();
			CommonUI.setViewOnClick(m_vListParent, R.id.btnFrontPage, lPage);
			CommonUI.setViewOnClick(m_vListParent, R.id.btnNextPage, lPage);

			OnListButtonClickListener lButton = new OnListButtonClickListener();
			CommonUI.setViewOnClick(m_vListParent, R.id.btnSongType, lButton);
			CommonUI.setViewOnClick(m_vListParent, R.id.btnItemSwitchSong, lButton);
			CommonUI.setViewOnClick(m_vListParent, R.id.btnSongSelect, lButton);
			CommonUI.setViewOnClick(m_vListParent, R.id.btnListPlayingList, lButton);
			CommonUI.setViewOnClick(m_vListParent, R.id.btnListExit, lButton);
			CommonUI.setViewOnClick(m_vListParent, R.id.btnListBack, lButton);

			// The btnSongType tag names the list that button loads next: from the playing list it
			// leads to favorites, from a category it reloads that category.
			if (m_nQueryType == QRY_TYPE_PLAYING) {
				CommonUI.setViewTag(m_vListParent, R.id.btnSongType, QRY_TYPE_FAVORITE);
				View vPlaying = m_vListParent.findViewById(R.id.btnListPlayingList);
				if (vPlaying != null) {
					vPlaying.requestFocus();
				}
			}
			else {
				CommonUI.setViewTag(m_vListParent, R.id.btnSongType, m_nQueryType);
			}

			// Clearing the page info makes queryFrontList ask for page 1 instead of stepping back
			// from a page of the previous list.
			m_pageInfo = null;
			queryFrontList();
		}
	};
	/**
	 * Current list kind, one of the QRY_TYPE values; it picks the query for paging and decides
	 * whether rows offer add or top and delete.
	 */
	int m_nQueryType = QRY_TYPE_FAVORITE;
	/**
	 * Time in ms of the last user input seen here; the tick handler hides the panel once it is
	 * more than HIDE_CONTROL_PANEL_MILLIS old while playing.
	 */
	long m_lDoTimeStamp;

	// 多媒体信息
	MusicPlayer m_mediaPlayer = null;

	/**
	 * Set by surfaceCreated; playVideo does nothing until it is true, and createPlayer attaches
	 * the holder at once only when it is.
	 */
	boolean m_surfacePrepared = false;
	boolean m_mediaPrepared = false;

	int m_nPlayIndex = -1;
	boolean m_bAutoNext = true;
	/**
	 * Reset to 0 by playVideo on each new song.
	 */
	int m_nMediaPosition = 0;

	/**
	 * Songs of the page last written by updateSongList.
	 */
	SongInfo[] m_songs;

	/**
	 * Page code and page count of the last list shown, or null before any or after a reset; the
	 * paging methods step from it.
	 */
	PageResponse m_pageInfo;

	/**
	 * Runnable of the current tick thread, or null when stopped; startTimer stops any old one
	 * first, so at most one is referenced.
	 */
	TimerRunnable m_runnableTimer;

	/**
	 * Only user-made changes are forwarded; freshPlayTime moves the same bar every second with
	 * fromUser false, and those must not seek.
	 */
	protected OnSeekBarChangeListener seekBarChangeListener = new OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			int pos = seekBar.getProgress();
			Log.i(TAG, "onStopTrackingTouch:" + pos);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (fromUser) {
				Log.i(TAG, "onProgressChanged:" + progress);

				// freshPlayTime sets the bar's max to the duration and its progress to the current
				// time in the same units, so the progress value goes straight to getSeekTo as a
				// position.
				m_mediaPlayer.getSeekTo(progress);
			}
		}
	};

	/**
	 * Receives the tick thread's empty messages. Created while the activity is constructed, it is
	 * bound to that thread's looper, so handleMessage can touch views.
	 */
	Handler m_handler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs on the UI thread once per timer tick. With a prepared player it shows the
			// current time and hides the panel after HIDE_CONTROL_PANEL_MILLIS of no input while
			// playing; otherwise it keeps the panel visible with the start icon.
			if (m_mediaPlayer != null && m_mediaPlayer.isPrepared()) {

				int cur = 0;
				int total = 0;
				if (m_mediaPlayer != null) {
					cur = m_mediaPlayer.getCurrentTime();
					total = m_mediaPlayer.getDuration();
				}
				freshPlayTime(cur, total);
				// Pause icon for a prepared player; the branch below swaps in the start icon
				// whenever it is not playing.
				CommonUI.setViewBackground(PlayMusicActivity.this, R.id.btnStartOrPause, R.drawable.play_music_control_pause_selector);

				long cur_time = System.currentTimeMillis();

				RelativeLayout layout = (RelativeLayout) findViewById(R.id.layoutControl);
				if (m_mediaPlayer != null && m_mediaPlayer.isPlaying()) {
					if (layout.getVisibility() == View.VISIBLE) {
						// Example: last input at 1,000 ms and now 12,000 ms gives 11,000, more
						// than 10,000, so the panel hides; a key up, touch release or focus change
						// resets the stamp and keeps it up.
						if (Math.abs(cur_time - m_lDoTimeStamp) > HIDE_CONTROL_PANEL_MILLIS) {
							showPlayControl(false);
						}
					}
				}
				else {
					// A prepared player that is not playing keeps the panel visible so its
					// controls stay reachable.
					if (layout.getVisibility() != View.VISIBLE) {
						showPlayControl(true);

					}

					CommonUI.setViewBackground(PlayMusicActivity.this, R.id.btnStartOrPause, R.drawable.play_music_control_start_selector);
				}
			}
			else {
				// With no prepared player the labels read 00:00 and the bar's max and progress are
				// 0.
				freshPlayTime(0, 0);
				CommonUI.setViewBackground(PlayMusicActivity.this, R.id.btnStartOrPause, R.drawable.play_music_control_start_selector);

				showPlayControl(true);
			}
		};
	};

	/**
	 * Reads views, consumes the open parameters and wires listeners; playback starts later, from
	 * onResume and surfaceCreated, once both player and surface exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_music);

		mLayoutInflater = LayoutInflater.from(this);

		mIBtnSelectSong = (ImageButton) findViewById(R.id.play_music_select_song);
		mIBtnPlayModel = (ImageButton) findViewById(R.id.btnPlayModel);
		mLayoutPlayMusic = (RelativeLayout) findViewById(R.id.play_music);

		mSeekBar = (SeekBar) findViewById(R.id.sbShow);

		// The parameter is removed as soon as it is found, so a later onCreate of this class finds
		// nothing and does not repeat the query.
		Object param = Home.getInstance().getHomeModel().m_globalParam.get(getClass().getName());
		if (param != null && param instanceof HashMap) {
			Home.getInstance().getHomeModel().m_globalParam.remove(getClass().getName());

			HashMap<String, String> map = (HashMap<String, String>) param;
			String action_type = map.get(KEY_ACTION_TYPE);
			String action_value = map.get(KEY_ACTION_VALUE);
			from_page = map.get(KEY_FROM_PAGE);

			if (ACTION_QUERY_FROM_SONG_ID.equalsIgnoreCase(action_type)) {
				// Raised before the request is sent so its answer is routed to the open branch of
				// onHttpRespondContent.
				m_bOpenNeedQuery = true;
				queryPlayingFromSongId(action_value);
			}
			else if (ACTION_QUERY_FROM_TOPIC_ID.equalsIgnoreCase(action_type)) {
				m_bOpenNeedQuery = true;
				queryPlayingFromTopicId(action_value);
			}
		}

		loadAllOnClickListener();
	}

	/**
	 * Player and tick thread live only between onResume and onPause; releasing here stops playback
	 * when the screen is left.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		releasePlayer();
		stopTimer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// createPlayer runs before startTimer so the first tick already sees the new player; if
		// the surface is created after this, surfaceCreated attaches it and starts the current
		// song.
		createPlayer();
		startTimer();

	}

	/**
	 * Wires every on-screen control. Focus listeners refresh m_lDoTimeStamp, so moving focus with
	 * the remote keeps the panel visible; the fast buttons get both a key and a touch listener
	 * that share one stepping state.
	 */
	private void loadAllOnClickListener() {
		OnControlClickListener listener = new OnControlClickListener();
		CommonUI.setViewOnClick(PlayMusicActivity.this, R.id.play_music_select_song, listener);
		CommonUI.setViewOnClick(PlayMusicActivity.this, R.id.btnPlayModel, listener);

		OnShowHideClickListener lPanel = new OnShowHideClickListener();
		CommonUI.setViewOnClick(PlayMusicActivity.this, R.id.btnHideControl, lPanel);

		CommonUI.setViewOnClick(PlayMusicActivity.this, R.id.btnPlayingList, onClickSelectSongListener);

		OnScreenButtonClickListener lButton = new OnScreenButtonClickListener();

		CommonUI.setViewOnClick(PlayMusicActivity.this, R.id.btnStore, lButton);
		CommonUI.setViewOnClick(PlayMusicActivity.this, R.id.btnSwitchSong, lButton);
		CommonUI.setViewOnClick(PlayMusicActivity.this, R.id.btnSwitchChannel, lButton);
		CommonUI.setViewOnClick(PlayMusicActivity.this, R.id.btnFrontSong, lButton);
		CommonUI.setViewOnClick(PlayMusicActivity.this, R.id.btnStartOrPause, lButton);
		CommonUI.setViewOnClick(PlayMusicActivity.this, R.id.btnStop, lButton);
		CommonUI.setViewOnClick(PlayMusicActivity.this, R.id.btnNextSong, lButton);
		CommonUI.setViewOnClick(PlayMusicActivity.this, R.id.btnBack, lButton);

		OnPlayControlFocusChange lFocus = new OnPlayControlFocusChange();
		CommonUI.setViewOnFocusChange(PlayMusicActivity.this, R.id.btnHideControl, lFocus);
		CommonUI.setViewOnFocusChange(PlayMusicActivity.this, R.id.btnSwitchChannel, lFocus);
		CommonUI.setViewOnFocusChange(PlayMusicActivity.this, R.id.btnFrontSong, lFocus);
		CommonUI.setViewOnFocusChange(PlayMusicActivity.this, R.id.btnNextSong, lFocus);
		CommonUI.setViewOnFocusChange(PlayMusicActivity.this, R.id.btnStartOrPause, lFocus);
		CommonUI.setViewOnFocusChange(PlayMusicActivity.this, R.id.btnStop, lFocus);
		CommonUI.setViewOnFocusChange(PlayMusicActivity.this, R.id.sbShow, lFocus);

		CommonUI.setViewOnFocusChange(PlayMusicActivity.this, R.id.btnStore, lFocus);
		CommonUI.setViewOnFocusChange(PlayMusicActivity.this, R.id.btnSwitchSong, lFocus);
		CommonUI.setViewOnFocusChange(PlayMusicActivity.this, R.id.btnPlayingList, lFocus);
		CommonUI.setViewOnFocusChange(PlayMusicActivity.this, R.id.btnPlayModel, lFocus);
		CommonUI.setViewOnFocusChange(PlayMusicActivity.this, R.id.play_music_select_song, lFocus);
		CommonUI.setViewOnFocusChange(PlayMusicActivity.this, R.id.btnBack, lFocus);

		CommonUI.setSeekBarListener(PlayMusicActivity.this, R.id.sbShow, seekBarChangeListener);

		CommonUI.setViewOnKeyListener(PlayMusicActivity.this, R.id.btnFastForward, keyListener);

		CommonUI.setViewOnKeyListener(PlayMusicActivity.this, R.id.btnFastReverse, keyListener);

		CommonUI.setViewOnTouchListener(PlayMusicActivity.this, R.id.btnFastForward, touchListener);

		CommonUI.setViewOnTouchListener(PlayMusicActivity.this, R.id.btnFastReverse, touchListener);

	}

	/**
	 * Opens the play-mode or category popup from the two top buttons.
	 */
	protected class OnControlClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnPlayModel:
				showPlayModelLayout();
				break;

			case R.id.play_music_select_song:
				showSelectLayout();
				break;
			}
		}

	}

	/**
	 * Any id other than btnShowControl hides the panel; here it is registered only on
	 * btnHideControl, so its clicks hide the panel until a key up, touch release or a not-playing
	 * tick shows it again.
	 */
	protected class OnShowHideClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			boolean bShowControl = true;
			if (v.getId() == R.id.btnShowControl) {
				bShowControl = true;
			}
			else {
				bShowControl = false;
			}
			showPlayControl(bShowControl);
		}
	}

	/**
	 * Buttons inside the list popup; each action that changes the list reloads it through
	 * queryFrontList or queryPlayingList.
	 */
	protected class OnListButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnSongType:
				// The tag set when the popup was built picks the next list: favorites from the
				// playing list, otherwise the same category again from page 1.
				if (v.getTag() instanceof Integer) {
					m_nQueryType = Integer.parseInt(v.getTag().toString());
				}
				m_pageInfo = null;
				queryFrontList();
				break;

			case R.id.btnItemSwitchSong:
				Home.getInstance().getHomeModel().m_playingTable.switchSong();
				playVideo();
				// The queue order just changed, so the playing list is rebuilt on the page it
				// showed, or on page 1 when none has been shown.
				if (m_nQueryType == QRY_TYPE_PLAYING) {
					queryPlayingList(m_pageInfo != null ? m_pageInfo.page_code : 1);
				}
				break;

			case R.id.btnSongSelect:
				// Going back to categories closes the list popup; the category popup is created on
				// the first such click and reused afterwards.
				if (mPwSelectSongLayout != null) {
					mPwSelectSongLayout.dismiss();
				}

				if (mPWSelectSong == null) {
					View convert = mLayoutInflater.inflate(R.layout.play_music_select_song_pw, null);
					CommonUI.setViewOnClick(convert, R.id.btnFavorite, onClickSelectSongListener);
					CommonUI.setViewOnClick(convert, R.id.btnHotTop, onClickSelectSongListener);
					CommonUI.setViewOnClick(convert, R.id.btnNewTop, onClickSelectSongListener);
					CommonUI.setViewOnClick(convert, R.id.btnClassic, onClickSelectSongListener);
					CommonUI.setViewOnClick(convert, R.id.btnChild, onClickSelectSongListener);

					mPWSelectSong = new PopupWindow(convert, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					mPWSelectSong.setFocusable(true);
					mPWSelectSong.setBackgroundDrawable(new BitmapDrawable());
				}

				if (!mPWSelectSong.isShowing()) {
					mPWSelectSong.showAsDropDown(mIBtnSelectSong, 40, 10);
				}
				break;

			// Switches the open popup to the local playing list, starting at page 1.
			case R.id.btnListPlayingList:
				m_nQueryType = QRY_TYPE_PLAYING;
				m_pageInfo = null;
				queryFrontList();
				break;

			// Closes both the list and the category popup, returning to the player.
			case R.id.btnListExit:
				if (mPwSelectSongLayout != null) {
					mPwSelectSongLayout.dismiss();
				}

				if (mPWSelectSong != null) {
					mPWSelectSong.dismiss();
				}
				break;

			case R.id.btnListBack:
				if (mPwSelectSongLayout != null) {
					mPwSelectSongLayout.dismiss();
				}
				break;
			}
		}
	}

	/**
	 * Previous and next page buttons; both wrap around, as traced in queryFrontList and
	 * queryNextList.
	 */
	protected class OnPageClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.btnFrontPage) {
				queryFrontList();
			}
			else if (v.getId() == R.id.btnNextPage) {
				queryNextList();
			}
		}
	}

	/**
	 * Any focus gain or loss on a watched control counts as user activity for the auto-hide check.
	 */
	protected class OnPlayControlFocusChange implements View.OnFocusChangeListener {
		public void onFocusChange(View v, boolean bFocus) {
			m_lDoTimeStamp = System.currentTimeMillis();
		}
	}

	/**
	 * On-screen control buttons. Song changes act on the shared table first and then call
	 * playVideo, which plays whatever getPlayingSong returns.
	 */
	protected class OnScreenButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnBack:
				onBackPressed();
				break;

			case R.id.btnStore:
				SongInfo song = Home.getInstance().getHomeModel().m_playingTable.getPlayingSong();
				// The progress view is shown only when the favorite request was sent (return 0);
				// the CMD_FAVORITE_ADD answer or an exception hides it.
				if (song != null && Home.getInstance().getHomeInterface().FavoriteAppendSong(song.media_code, PlayMusicActivity.this) == 0) {
					CommonUI.showProgressView(PlayMusicActivity.this);
				}
				break;

			case R.id.btnStop:
				if (m_mediaPlayer != null) {
					m_mediaPlayer.stop();
				}
				break;

			case R.id.btnSwitchSong:
			// Switch and next act alike: the table advances and the new current song plays.
			case R.id.btnNextSong:
				Home.getInstance().getHomeModel().m_playingTable.switchSong();
				playVideo();
				break;

			case R.id.btnSwitchChannel:
				switchChannel();
				break;

			case R.id.btnFrontSong:
				// Steps the table back to the previous song and plays it.
				Home.getInstance().getHomeModel().m_playingTable.changeToFrontSong();
				playVideo();
				break;

			case R.id.btnStartOrPause:

				// Three states: playing pauses, the paused status resumes from the same point, and
				// any other status starts the current song afresh through playVideo.
				if (m_mediaPlayer != null) {
					if (m_mediaPlayer.isPlaying()) {
						m_mediaPlayer.pause();
					}
					// status 2: paused
					else if (MusicPlayer.STATUS_PAUSE == m_mediaPlayer.getStatus()) {
						m_mediaPlayer.continuePlay();
					}
					else {
						playVideo();
					}
				}
				break;

			}
		}
	}

	/**
	 * Sets the shared table's play mode from the play-mode popup, shows a short hint naming it and
	 * closes the popup; an id not listed only closes it.
	 */
	protected class OnPlayModeClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnRepeatSingle:
				Home.getInstance().getHomeModel().m_playingTable.setPlayingType(PlayingSongTable.PLAYING_TYPE_SINGLE_CIRCLE);
				CommonUI.showHintShort(PlayMusicActivity.this, R.string.play_model_single);
				break;

			case R.id.btnRepeatOrder:
				Home.getInstance().getHomeModel().m_playingTable.setPlayingType(PlayingSongTable.PLAYING_TYPE_ALL_CIRCLE);
				CommonUI.showHintShort(PlayMusicActivity.this, R.string.play_model_order);
				break;

			case R.id.btnNormalPlay:
				Home.getInstance().getHomeModel().m_playingTable.setPlayingType(PlayingSongTable.PLAYING_TYPE_NO_CIRCLE);
				CommonUI.showHintShort(PlayMusicActivity.this, R.string.play_model_follow);
				break;
			}

			if (mPWPlayModel != null) {
				mPWPlayModel.dismiss();
			}
		}
	}

	/**
	 * Builds a new category popup below the select button on each call and stores it, so the
	 * screen button and key 5 each open a fresh one, while the list popup's own select button
	 * reuses the stored one.
	 */
	protected void showSelectLayout() {

		View convert = mLayoutInflater.inflate(R.layout.play_music_select_song_pw, null);
		CommonUI.setViewOnClick(convert, R.id.btnFavorite, onClickSelectSongListener);
		CommonUI.setViewOnClick(convert, R.id.btnHotTop, onClickSelectSongListener);
		CommonUI.setViewOnClick(convert, R.id.btnNewTop, onClickSelectSongListener);
		CommonUI.setViewOnClick(convert, R.id.btnClassic, onClickSelectSongListener);
		CommonUI.setViewOnClick(convert, R.id.btnChild, onClickSelectSongListener);

		mPWSelectSong = new PopupWindow(convert, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPWSelectSong.setFocusable(true);
		mPWSelectSong.setBackgroundDrawable(new BitmapDrawable());
		mPWSelectSong.showAsDropDown(mIBtnSelectSong, 40, 10);
	}

	/**
	 * Builds a new play-mode popup below its button on each call, with one listener shared by the
	 * three mode buttons.
	 */
	protected void showPlayModelLayout() {

		View vPlayMode = mLayoutInflater.inflate(R.layout.play_music_play_model_pw, null);
		OnPlayModeClickListener lMode = new OnPlayModeClickListener();
		CommonUI.setViewOnClick(vPlayMode, R.id.btnRepeatSingle, lMode);
		CommonUI.setViewOnClick(vPlayMode, R.id.btnRepeatOrder, lMode);
		CommonUI.setViewOnClick(vPlayMode, R.id.btnNormalPlay, lMode);

		mPWPlayModel = new PopupWindow(vPlayMode, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPWPlayModel.setFocusable(true);
		mPWPlayModel.setBackgroundDrawable(new BitmapDrawable());
		mPWPlayModel.showAsDropDown(mIBtnPlayModel, 40, 10);
	}

	/**
	 * Shows or hides the control panel and title bar together. INVISIBLE keeps their space in the
	 * layout, and visibility changes only when it differs, so the per-second tick can call this
	 * freely.
	 */
	protected void showPlayControl(boolean bShow) {
		View vLayout = findViewById(R.id.layoutControl);

		View layoutTitle = findViewById(R.id.layoutTitle);

		if (bShow) {
			if (vLayout != null && vLayout.getVisibility() != View.VISIBLE) {
				vLayout.setVisibility(View.VISIBLE);
				vLayout.bringToFront();
			}
			if (layoutTitle != null && layoutTitle.getVisibility() != View.VISIBLE) {
				layoutTitle.setVisibility(View.VISIBLE);
				vLayout.bringToFront();
			}
		}
		else {
			if (vLayout != null && vLayout.getVisibility() != View.INVISIBLE) {
				vLayout.setVisibility(View.INVISIBLE);
				vLayout.bringToFront();
			}

			if (layoutTitle != null && layoutTitle.getVisibility() != View.INVISIBLE) {
				layoutTitle.setVisibility(View.INVISIBLE);
				vLayout.bringToFront();
			}
		}
	}

	/**
	 * Loads the previous page of the current list, wrapping to the last. Example: page 3 of 4 asks
	 * for 2, page 1 of 4 asks for 4, and no page info asks for 1.
	 */
	protected void queryFrontList() {
		int nPage = 1;
		if (m_pageInfo != null) {
			if (m_pageInfo.page_code > 1) {
				nPage = m_pageInfo.page_code - 1;
			}
			else {
				nPage = m_pageInfo.page_count;
			}
		}

		// Each query type maps to one request; a type not listed sends nothing.
		switch (m_nQueryType) {
		case QRY_TYPE_FAVORITE:
			queryFavorite(nPage);
			break;
		case QRY_TYPE_HOT_TOP:
			querySongList(UtilityConstant.SONG_TYPE_HOT_TOP, nPage);
			break;
		case QRY_TYPE_NEW_TOP:
			querySongList(UtilityConstant.SONG_TYPE_NEW_TOP, nPage);
			break;
		case QRY_TYPE_CLASSIC:
			querySongList(UtilityConstant.SONG_TYPE_CLASSIC, nPage);
			break;
		case QRY_TYPE_CHILD:
			querySongList(UtilityConstant.SONG_TYPE_HOT_BABY, nPage);
			break;
		case QRY_TYPE_PLAYING:
			queryPlayingList(nPage);
			break;
		}
	}

	/**
	 * Loads the next page, wrapping to the first. Example: page 2 of 4 asks for 3, while page 4 of
	 * 4 and no page info both ask for 1.
	 */
	protected void queryNextList() {
		int nPage = 1;
		if (m_pageInfo != null && m_pageInfo.page_code < m_pageInfo.page_count) {
			nPage = m_pageInfo.page_code + 1;
		}

		switch (m_nQueryType) {
		case QRY_TYPE_FAVORITE:
			queryFavorite(nPage);
			break;
		case QRY_TYPE_HOT_TOP:
			querySongList(UtilityConstant.SONG_TYPE_HOT_TOP, nPage);
			break;
		case QRY_TYPE_NEW_TOP:
			querySongList(UtilityConstant.SONG_TYPE_NEW_TOP, nPage);
			break;
		case QRY_TYPE_CLASSIC:
			querySongList(UtilityConstant.SONG_TYPE_CLASSIC, nPage);
			break;
		case QRY_TYPE_CHILD:
			querySongList(UtilityConstant.SONG_TYPE_HOT_BABY, nPage);
			break;
		case QRY_TYPE_PLAYING:
			queryPlayingList(nPage);
			break;
		}
	}

	/**
	 * Replaces the popup rows with one row per song and shows page_code/page_count, or 0/0 when
	 * the page info is null. Null songs give an empty list, which is how failed queries clear it.
	 * Songs and page info are kept for paging only while a popup root exists.
	 */
	protected void updateSongList(SongInfo[] songs, PageResponse pageInfo) {
		if (m_vListParent != null) {
			LinearLayout layout = (LinearLayout) m_vListParent.findViewById(R.id.lvShow);
			layout.removeAllViews();

			if (songs != null) {
				LayoutInflater inflater = LayoutInflater.from(this);

				for (int ii = 0; ii < songs.length; ii++) {
					SongInfo song = songs[ii];
					// Each song shown is stamped with the playing page as its source, whichever
					// list it came from, before it can be added to the table.
					song.from_page = UtilityConstant.REC_PAGE_PLAYING;
					View child = inflater.inflate(R.layout.playing_list_item, null);

					TextView tvText = (TextView) child.findViewById(R.id.tvSongInfo);

					// Label is the 1-based position on this page plus the separator, left-aligned
					// in three characters, then the name: the first row gets 1, the separator and
					// one space before the name.
					String text = String.format("%-3s%s", (ii + 1) + "、", song.media_name);
					tvText.getPaint().setFakeBoldText(true);
					tvText.setText(text);
					tvText.setTextSize(25);
					tvText.setTextColor(Color.WHITE);

					// Outside the playing list only "add" is offered. In the playing list row 0
					// has neither top nor delete, and row 1 has no top, since it is already just
					// below row 0 (rows counted in the whole queue, not in the page).
					if (m_nQueryType != QRY_TYPE_PLAYING) {
						CommonUI.setViewVisible(child, R.id.btnListItemAdd, true);
						CommonUI.setViewVisible(child, R.id.btnListItemTop, false);
						CommonUI.setViewVisible(child, R.id.btnListItemDelete, false);
					}
					else {
						CommonUI.setViewVisible(child, R.id.btnListItemAdd, false);

						// Position in the whole queue; any other index, including -1 for a song
						// not in it, leaves top and delete as the row layout has them.
						int nIndex = Home.getInstance().getHomeModel().m_playingTable.getTable().indexOf(song);
						if (nIndex == 0) {
							CommonUI.setViewVisible(child, R.id.btnListItemTop, false);
							CommonUI.setViewVisible(child, R.id.btnListItemDelete, false);
						}
						else if (1 == nIndex) {
							CommonUI.setViewVisible(child, R.id.btnListItemTop, false);
						}
					}

					// Each clickable part carries the song in its tag, so one listener class
					// serves every row and knows which song was hit.
					CommonUI.setViewTag(child, R.id.tvSongInfo, song);
					CommonUI.setViewTag(child, R.id.btnListItemTop, song);
					CommonUI.setViewTag(child, R.id.btnListItemDelete, song);
					CommonUI.setViewTag(child, R.id.btnListItemAdd, song);

					OnPlayingListItemClickListener lListener = new OnPlayingListItemClickListener();
					CommonUI.setViewOnClick(child, R.id.tvSongInfo, lListener);
					CommonUI.setViewOnClick(child, R.id.btnListItemTop, lListener);
					CommonUI.setViewOnClick(child, R.id.btnListItemDelete, lListener);
					CommonUI.setViewOnClick(child, R.id.btnListItemAdd, lListener);
					layout.addView(child);
				}
			}

			String strPage = "0/0";
			if (pageInfo != null) {
				strPage = String.format("%d/%d", pageInfo.page_code, pageInfo.page_count);
			}
			CommonUI.setTextViewString(m_vListParent, R.id.tvPageInfo, strPage);

			m_songs = songs;
			m_pageInfo = pageInfo;
		}
	}

	/**
	 * Rows of both the list popup and the recommendation popup: the name moves the song to the
	 * front of the table and plays it, add appends it, delete and top edit the queue and reload
	 * page 1.
	 */
	protected class OnPlayingListItemClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getTag() instanceof SongInfo) {
				SongInfo song = (SongInfo) v.getTag();
				switch (v.getId()) {
				case R.id.tvSongInfo:

					Home.getInstance().getHomeModel().m_playingTable.firstSong(song);
					// With the playing list on screen it is reloaded from page 1 so the new first
					// song shows.
					if (m_nQueryType == QRY_TYPE_PLAYING) {
						queryPlayingList(1);
					}
					Home.getInstance().getHomeModel().m_playingTable.firstSong(song);
					playVideo();

					// Picking from recommendations closes that popup and counts as activity,
					// giving the panel a full idle period.
					if (mPWIntelligentRecommend != null && mPWIntelligentRecommend.isShowing()) {
						mPWIntelligentRecommend.dismiss();
						m_lDoTimeStamp = System.currentTimeMillis();
					}

					break;
				// Adds to the table without playing; the hint confirms it.
				case R.id.btnListItemAdd:
					Home.getInstance().getHomeModel().m_playingTable.addPlayingList(song);

					CommonUI.showHintShort(PlayMusicActivity.this, getString(R.string.insert_playing_table_ok));
					break;
				case R.id.btnListItemDelete:
					Home.getInstance().getHomeModel().m_playingTable.removePlayingList(song);
					queryPlayingList(1);
					break;
				case R.id.btnListItemTop:
					Home.getInstance().getHomeModel().m_playingTable.topSong(song);
					queryPlayingList(1);
					break;
				}
			}
		}
	}

	/**
	 * Buttons of the recommendation popup shown on back: sure closes it and finishes the activity,
	 * cancel only closes it and stays.
	 */
	protected class OnBackListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnSure:
				if (mPWIntelligentRecommend != null && mPWIntelligentRecommend.isShowing()) {
					mPWIntelligentRecommend.dismiss();
				}
				finish();
				break;
			case R.id.btnCancel:
				if (mPWIntelligentRecommend != null && mPWIntelligentRecommend.isShowing()) {
					mPWIntelligentRecommend.dismiss();
				}
				break;
			}
		}

	}

	/**
	 * Requests one page of the user's favorite songs in the fixed media format; the answer returns
	 * as CMD_FAVORITE_QUERY and fills the list popup.
	 */
	protected void queryFavorite(int nPage) {
		FavoriteQueryRequest req = new FavoriteQueryRequest();
		req.user_id = Home.getInstance().getHomeModel().m_user_info.user_id;
		req.type = UtilityConstant.FAV_TYPE_SONG;

		req.pageRequest = new PageRequest();
		req.pageRequest.page_code = nPage;
		req.pageRequest.page_row = DEFAULT_ROW_COUNT;

		req.media_format = new GeneralMediaFormatRequest();
		req.media_format.code_speed = UtilityConstant.MEDIA_CODE_SPEED;
		req.media_format.format = UtilityConstant.MEDIA_VIDEO_DISP;

		int nResult = Home.getInstance().getHomeInterface().FavoriteQuery(req, this);
		// A nonzero result means nothing was sent, so no progress view is left waiting for an
		// answer.
		if (nResult == 0) {
			CommonUI.showProgressView(this);
		}
	}

	/**
	 * Requests one page of a song list by topic code; the answer returns as
	 * CMD_MUSIC_SONG_LIST_QUERY and, once the open flag is cleared, goes to updateSongList.
	 */
	protected void querySongList(String strType, int nPage) {
		SongListQueryRequest req = new SongListQueryRequest();
		req.user_id = Home.getInstance().getHomeModel().m_user_info.user_id;
		req.topic_code = strType;

		req.media_format = new GeneralMediaFormatRequest();
		req.media_format.code_speed = UtilityConstant.MEDIA_CODE_SPEED;
		req.media_format.format = UtilityConstant.MEDIA_VIDEO_DISP;

		req.pageRequest = new PageRequest();
		req.pageRequest.page_code = nPage;
		req.pageRequest.page_row = DEFAULT_ROW_COUNT;

		int nResult = Home.getInstance().getHomeInterface().MusicSongListQuery(req, this);
		if (nResult == 0) {
			CommonUI.showProgressView(this);
		}
	}

	/**
	 * Pages the local playing table with no network request: getSongsFromPage fills pageResponse
	 * and the result is shown at once.
	 */
	protected void queryPlayingList(int nPage) {
		PageRequest pageRequest = new PageRequest();

		pageRequest.page_code = nPage;
		pageRequest.page_row = DEFAULT_ROW_COUNT;

		PageResponse pageResponse = new PageResponse();
		SongInfo[] songs = Home.getInstance().getHomeModel().m_playingTable.getSongsFromPage(pageRequest, pageResponse);
		updateSongList(songs, pageResponse);
	}

	/**
	 * Open-time request for one song by media code; its answer, handled under m_bOpenNeedQuery,
	 * puts the song first in the table and plays it.
	 */
	protected void queryPlayingFromSongId(String strMediaId) {
		SongInfoQueryRequest req = new SongInfoQueryRequest();
		req.user_id = Home.getInstance().getHomeModel().m_user_info.user_id;
		req.media_code = strMediaId;
		req.media_format = new GeneralMediaFormatRequest();
		req.media_format.code_speed = UtilityConstant.MEDIA_CODE_SPEED;
		req.media_format.format = UtilityConstant.MEDIA_VIDEO_DISP;

		int nResult = Home.getInstance().getHomeInterface().MusicSongInfoQuery(req, this);
		if (nResult == 0) {
			CommonUI.showProgressView(this);
		}
	}

	/**
	 * Open-time request for the first QUERY_MAX_ROW_COUNT songs of a topic; its answer appends
	 * them all to the table and then calls playVideo.
	 */
	protected void queryPlayingFromTopicId(String strTopicId) {
		SongListQueryRequest req = new SongListQueryRequest();
		req.user_id = Home.getInstance().getHomeModel().m_user_info.user_id;
		req.topic_code = strTopicId;

		req.media_format = new GeneralMediaFormatRequest();
		req.media_format.code_speed = UtilityConstant.MEDIA_CODE_SPEED;
		req.media_format.format = UtilityConstant.MEDIA_VIDEO_DISP;

		req.pageRequest = new PageRequest();
		req.pageRequest.page_code = 1;
		req.pageRequest.page_row = QUERY_MAX_ROW_COUNT;

		int nResult = Home.getInstance().getHomeInterface().MusicSongListQuery(req, this);
		if (nResult == 0) {
			CommonUI.showProgressView(this);
		}
	}

	/**
	 * Replaces any open recommendation popup with a new one centred on screen. Rows are added only
	 * when the result is 0 and songs are present; otherwise the popup still opens with just its
	 * buttons.
	 */
	protected void showIntelligentRecommend(IntelligentRecommendResponse rsp) {
		if (mPWIntelligentRecommend != null && mPWIntelligentRecommend.isShowing()) {
			mPWIntelligentRecommend.dismiss();
		}

		View convert = mLayoutInflater.inflate(R.layout.intelligent_recommend, null);
		if (convert != null) {
			OnBackListener l = new OnBackListener();
			CommonUI.setViewOnClick(convert, R.id.btnSure, l);
			CommonUI.setViewOnClick(convert, R.id.btnCancel, l);

			LinearLayout linearLayout = (LinearLayout) convert.findViewById(R.id.lvShow);
			if (linearLayout != null) {
				linearLayout.removeAllViews();
				OnPlayingListItemClickListener itemListener = new OnPlayingListItemClickListener();

				if (rsp.result == 0) {
					if (rsp.songs_info != null && rsp.songs_info.length > 0) {
						for (int ii = 0; ii < rsp.songs_info.length; ii++) {
							SongInfo song = rsp.songs_info[ii];
							View child = mLayoutInflater.inflate(R.layout.intelligent_recommend_item, null);

							// Row numbers start at 1.
							CommonUI.setTextViewString(child, R.id.tvNO, String.valueOf(ii+1));
							CommonUI.setButtonText(child, R.id.tvSongInfo, song.media_name);

							child.setTag(song);
							CommonUI.setViewTag(child, R.id.tvSongInfo, song);
							CommonUI.setViewTag(child, R.id.btnListItemAdd, song);

							CommonUI.setViewOnClick(child, R.id.tvSongInfo, itemListener);
							CommonUI.setViewOnClick(child, R.id.btnListItemAdd, itemListener);

							linearLayout.addView(child);
						}
					}
				}

				// The fourth argument makes the popup focusable so the remote can move through its
				// rows and buttons.
				mPWIntelligentRecommend = new PopupWindow(convert, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
				mPWIntelligentRecommend.setBackgroundDrawable(new BitmapDrawable());
				mPWIntelligentRecommend.showAtLocation(mLayoutPlayMusic, Gravity.CENTER, 0, 0);

			}
		}
	}

	/**
	 * Single entry for all HTTP answers of this screen. The first answer after an open query is
	 * taken as that query's result; later answers are dispatched by command to the list popup, the
	 * favorite hint, the play log or the recommendation popup.
	 */
	@Override
	public void onHttpRespondContent(int nRequestCommand, int error, String text) {
		// Each answer hides the progress view shown when its request was sent.
		CommonUI.hideProgressView();
		if (m_bOpenNeedQuery) {
			// Cleared before parsing, so a failed open query is not retried and later answers take
			// the normal path.
			m_bOpenNeedQuery = false;

			if (KalaOKProtocol.CMD_MUSIC_SONG_QUERY == nRequestCommand) {
				SongInfoQueryResponse rsp = new SongInfoQueryResponse();
				// The parse result replaces the error argument, so only a parse failure or a
				// nonzero result is logged here.
				error = JSONParser.parse(text, rsp);
				if (error != 0) {
					Log.e(PlayMusicActivity.class.getName(), "CMD_MUSIC_SONG_QUERY error:" + error);
				}
				else {
					if (rsp.result != 0) {
						Log.e(PlayMusicActivity.class.getName(), "CMD_MUSIC_SONG_QUERY result:" + rsp.result);
					}
					else {
						if (rsp.song_info != null) {
							rsp.song_info.from_page = from_page;

							// The song goes to the front of the table and plays at once.
							Home.getInstance().getHomeModel().m_playingTable.firstSong(rsp.song_info);
							playVideo();
						}
					}
				}
			}
			else if (nRequestCommand == KalaOKProtocol.CMD_MUSIC_SONG_LIST_QUERY) {
				SongListQueryResponse rsp = new SongListQueryResponse();
				error = JSONParser.parse(text, rsp);
				if (error != 0) {
					Log.i(ChildrenActivity.class.getName(), "CMD_MUSIC_SONG_LIST_QUERY error:" + error);
				}
				else {
					if (rsp.result != 0) {
						Log.e(PlayMusicActivity.class.getName(), "CMD_MUSIC_SONG_LIST_QUERY result:" + rsp.result);
					}
					else {
						if (rsp.songs_info != null) {
							// Each topic song gets the open page as its source and is appended to
							// the table.
							for (SongInfo song : rsp.songs_info) {
								song.from_page = from_page;
								Home.getInstance().getHomeModel().m_playingTable.addPlayingList(song);
							}
						}

						// Called even when the topic had no songs; playVideo then plays what the
						// table already holds or shows its empty-queue hint.
						playVideo();
					}
				}
			}
		}
		else {
			if (KalaOKProtocol.CMD_FAVORITE_QUERY == nRequestCommand) {
				FavoriteQueryResponse rsp = new FavoriteQueryResponse();
				error = JSONParser.parse(text, rsp);
				if (error != 0) {
					// A failed query clears the popup rows and shows 0/0 rather than leaving an
					// older page on screen.
					updateSongList(null, null);
					Log.e(PlayMusicActivity.class.getName(), "favorite list error:" + error);
				}
				else {
					if (rsp.result != 0) {
						updateSongList(null, null);
						Log.e(PlayMusicActivity.class.getName(), "favorite list result:" + rsp.result);
					}
					else {
						updateSongList(rsp.songs_info, rsp.pageResponse);
					}
				}
			}
			else if (KalaOKProtocol.CMD_MUSIC_SONG_LIST_QUERY == nRequestCommand) {
				SongListQueryResponse rsp = new SongListQueryResponse();

				error = JSONParser.parse(text, rsp);
				if (error != 0) {
					updateSongList(null, null);
					Log.e(PlayMusicActivity.class.getName(), "query list error:" + error);
				}
				else if (rsp.result != 0) {
					updateSongList(null, null);
					Log.e(PlayMusicActivity.class.getName(), "query list result:" + rsp.result);
				}
				else {
					updateSongList(rsp.songs_info, rsp.pageResponse);
				}
			}
			else if (KalaOKProtocol.CMD_FAVORITE_ADD == nRequestCommand) {
				// The favorite-add answer text is handed to CommonUI to show the outcome.
				CommonUI.showFavoriteAddHint(PlayMusicActivity.this, text, getString(R.string.favorite_add_success));
			}
			else if (KalaOKProtocol.CMD_LOG_ADDVOD == nRequestCommand) {
				// The play-log answer is only logged.
				GeneralResponse rsp = new GeneralResponse();
				JSONParser.parse(text, rsp);
				Log.i(TAG, "logaddvod:" + rsp.result);
			}
			else if (KalaOKProtocol.CMD_INTELLIGENT_RECOMMEND == nRequestCommand) {
				// Only a successful parse with result 0 opens the recommendation popup; failures
				// are logged and the screen stays as it is.
				IntelligentRecommendResponse rsp = new IntelligentRecommendResponse();
				error = JSONParser.parse(text, rsp);

				error = JSONParser.parse(text, rsp);
				if (error != 0) {
					Log.e(PlayMusicActivity.class.getName(), "query recommend list error:" + error);
				}
				else if (rsp.result != 0) {
					Log.e(PlayMusicActivity.class.getName(), "query recommend list result:" + rsp.result);
				}
				else {
					showIntelligentRecommend(rsp);
				}
			}
		}
	}

	/**
	 * Hides the progress view only; no list or popup is updated for the failed request.
	 */
	@Override
	public void onException(int requestCommand, Exception e) {
		CommonUI.hideProgressView();
	}

	/**
	 * Builds a fresh player, releasing any old one first. The holder is attached here only if the
	 * surface already exists; otherwise surfaceCreated attaches it. This activity receives
	 * completion, buffering, prepare and info events.
	 */
	protected void createPlayer() {
		releasePlayer();
		SurfaceView sv = (SurfaceView) findViewById(R.id.svShow);
		if (sv != null) {
			SurfaceHolder sh = sv.getHolder();
			sh.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			// Registered on each call so surface events reach this activity after every new
			// player.
			sh.addCallback(this);

			m_mediaPlayer = new MusicPlayer();

			if (m_surfacePrepared) {
				m_mediaPlayer.setHolder(sh);
			}

			m_mediaPlayer.setOnCompletionListener(this);
			m_mediaPlayer.setOnBufferingUpdateListener(this);
			m_mediaPlayer.setOnPreparedListener(this);
			m_mediaPlayer.setOnInfoListener(this);
		}
	}

	/**
	 * Stops and releases the player and drops the reference, so later null checks skip it; with no
	 * player it does nothing.
	 */
	protected void releasePlayer() {
		if (m_mediaPlayer != null) {

			m_mediaPlayer.stop();
			m_mediaPlayer.release();
			m_mediaPlayer = null;
		}
	}

	/**
	 * Starts the table's current song from the beginning. It needs both a player and a created
	 * surface and otherwise returns with no effect, which is why surfaceCreated calls it again.
	 */
	protected void playVideo() {
		// The secondary progress previews fast-forward targets, so it is cleared for the new song.
		mSeekBar.setSecondaryProgress(0);
		if (m_mediaPlayer != null && m_surfacePrepared) {
			m_nMediaPosition = 0;
			m_mediaPlayer.stop();
			SongInfo song = Home.getInstance().getHomeModel().m_playingTable.getPlayingSong();
			// Empty queue: a hint, no buffering overlay, and, if a song was played before, a
			// recommendation request based on it.
			if (song == null) {

				CommonUI.showHintShort(PlayMusicActivity.this, R.string.no_playlist_song);
				CommonUI.setViewVisible(PlayMusicActivity.this, R.id.layoutBuffer, false);

				if (m_song_info != null) {
					intelligentRecommend(m_song_info);
				}
			}
			else {
				CommonUI.setTextViewString(PlayMusicActivity.this, R.id.tvBuffer, "加载中...");
				// Shows the buffering overlay until onInfo reports buffering end.
				CommonUI.setViewVisible(PlayMusicActivity.this, R.id.layoutBuffer, true);

				m_song_info = song;
				// The URL follows the current channel: stereo plays stero_media_url, any other
				// channel plays single_media_url.
				m_mediaPlayer.play(m_mediaPlayer.getChannel() == MusicPlayer.CHANNEL_STEREO ? song.stero_media_url : song.single_media_url);
			}
		}
	}

	protected void switchChannel() {

		// Only while playing, toggles between stereo and the left channel, handing over the URL
		// for the new channel: from stereo the single URL, otherwise the stereo URL.
		if (m_mediaPlayer != null && m_mediaPlayer.isPlaying()) {
			boolean bStereo = m_mediaPlayer.getChannel() == MusicPlayer.CHANNEL_STEREO;
			m_mediaPlayer.switchChannel(this, bStereo ? MusicPlayer.CHANNEL_LEFT : MusicPlayer.CHANNEL_STEREO, bStereo ? m_song_info.single_media_url : m_song_info.stero_media_url);
		}
	}

	private void switchChannel2() {
		if (m_mediaPlayer != null && !m_mediaPlayer.isPlaying()) {

		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.i(TAG, "onPrepared");
		// Forwards the prepare event to the wrapper's own onPrepared.
		m_mediaPlayer.onPrepared(mp);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		Log.i(TAG, "onBufferingUpdate:" + percent);
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		Log.i(TAG, "onSeekComplete:" + mp.getCurrentPosition());
	}

	/**
	 * Drives the buffering overlay from info events, showing it on buffering start and hiding it
	 * on buffering end; returning false tells MediaPlayer the event was not consumed.
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Log.v(TAG, "OnInfo what: " + what + ", extra: " + extra);
		RelativeLayout layoutBuffer = (RelativeLayout) findViewById(R.id.layoutBuffer);

		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {

			if (layoutBuffer.getVisibility() != View.VISIBLE) {
				layoutBuffer.setVisibility(View.VISIBLE);
			}
		}
		else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			if (layoutBuffer.getVisibility() != View.INVISIBLE) {
				layoutBuffer.setVisibility(View.INVISIBLE);
			}
		}

		if (what == 1005) {
			if (m_mediaPlayer.isPrepared()) {
				if (layoutBuffer.getVisibility() != View.VISIBLE) {
					layoutBuffer.setVisibility(View.VISIBLE);
				}
			}
			else {
				if (layoutBuffer.getVisibility() != View.INVISIBLE) {
					layoutBuffer.setVisibility(View.INVISIBLE);
				}
			}
		}
		else if (what == 1006) {
			if (layoutBuffer.getVisibility() != View.INVISIBLE) {
				layoutBuffer.setVisibility(View.INVISIBLE);
			}
		}

		return false;
	}

	/**
	 * Auto-advance: when a song ends the table moves on and the new current song plays; if the
	 * queue has run out, playVideo's empty branch asks for recommendations.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		Home.getInstance().getHomeModel().m_playingTable.switchSong();
		playVideo();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	/**
	 * Marks the surface ready, attaches it to any existing player and starts the current song; an
	 * open query answered before this point found no surface, so this call plays its song.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		m_surfacePrepared = true;

		if (m_mediaPlayer != null) {
			m_mediaPlayer.setHolder(holder);
		}
		playVideo();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	/**
	 * Writes the mm:ss labels and the seek bar from times in ms. Total is clamped to 0..12,000,000
	 * (200 minutes) and current to at most total. Example: 125,500 and 245,000 give 02:05 and
	 * 04:05, and the bar gets max 245,000 and progress 125,500.
	 */
	protected void freshPlayTime(int nCurrent, int nTotal) {

		if (nTotal < 0) {
			nTotal = 0;
		}

		if (nTotal > 12000000) {
			nTotal = 12000000;
		}

		if (nCurrent > nTotal) {
			nCurrent = nTotal;
		}

		int cur_minute = nCurrent / 60000;
		int cur_second = (nCurrent / 1000) % 60;

		int total_minute = nTotal / 60000;
		int total_second = (nTotal / 1000) % 60;
		String strCur = String.format("%02d:%02d", cur_minute, cur_second);
		String strTotal = String.format("%02d:%02d", total_minute, total_second);
		CommonUI.setTextViewString(this, R.id.tvCurrent, strCur);
		CommonUI.setTextViewString(this, R.id.tvTotal, strTotal);

		SeekBar sbShow = (SeekBar) findViewById(R.id.sbShow);
		if (sbShow != null) {
			sbShow.setMax(nTotal);
			sbShow.setProgress(nCurrent);
		}
	}

	protected void stopTimer() {
		if (m_runnableTimer != null) {
			// terminate only clears the loop flag, so the thread may post one more tick after its
			// current sleep before it exits.
			m_runnableTimer.terminate();
			m_runnableTimer = null;
		}
	}

	/**
	 * Replaces any running tick thread and restarts the idle clock, so the panel gets a full
	 * period after resume.
	 */
	protected void startTimer() {
		stopTimer();
		m_lDoTimeStamp = System.currentTimeMillis();
		m_runnableTimer = new TimerRunnable();
		new Thread(m_runnableTimer).start();
	}

	/**
	 * Runs on its own thread: sleeps one second, then posts message 0 to m_handler, until
	 * terminate is called; an interrupt also ends the loop.
	 */
	protected class TimerRunnable implements Runnable {
		boolean m_bRunning = true;

		public void terminate() {
			m_bRunning = false;
		}

		@Override
		public void run() {
			try {
				while (m_bRunning) {
					Thread.sleep(1000);
					m_handler.sendEmptyMessage(0);
				}
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * If there is no network, this finishes the activity without sending the request.
	 */
	protected void intelligentRecommend(SongInfo song) {
		if (!CommonUI.connectNetwork(PlayMusicActivity.this)) {
			CommonUI.showHintShort(PlayMusicActivity.this, R.string.no_network_connected);
			PlayMusicActivity.this.finish();
			return;
		}

		// Asks for INTELLIGENT_RECOMMEND_COUNT songs related to the given song's media code; a
		// successful answer opens showIntelligentRecommend.
		IntelligentRecommendRequest req = new IntelligentRecommendRequest();
		req.user_id = Home.getInstance().getHomeModel().m_user_info.user_id;
		req.code = song.media_code;
		req.length = INTELLIGENT_RECOMMEND_COUNT;
		int nResult = Home.getInstance().getHomeInterface().IntelligentRecommend(req, PlayMusicActivity.this);
		if (nResult == 0) {
			CommonUI.showProgressView(PlayMusicActivity.this);
		}
	}

	/**
	 * Sends a play-log entry with the song's code and its source page; onHttpRespondContent only
	 * logs the answer.
	 */
	protected void logAddVod(SongInfo song) {
		LogAddVodRequest req = new LogAddVodRequest();
		req.user_id = Home.getInstance().getHomeModel().m_user_info.user_id;
		req.code = song.media_code;
		req.source = song.from_page;

		Home.getInstance().getHomeInterface().LogAddVod(req, PlayMusicActivity.this);
	}

	/**
	 * Once anything has been played, back opens recommendations instead of leaving, and the
	 * popup's sure button finishes the activity; with nothing played it finishes at once. Offline,
	 * intelligentRecommend finishes it too.
	 */
	@Override
	public void onBackPressed() {
		if (m_song_info != null) {
			intelligentRecommend(m_song_info);
		}
		else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Passes through; the shortcut keys act on key up.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Target position in ms built by the fast-forward and fast-reverse buttons, shared by the key
	 * and touch listeners.
	 */
	private int addTime = 0;
	/**
	 * True between gestures; the first press of a gesture takes the live position as its base.
	 */
	private boolean m_bNewStep = true;
	/**
	 * Steps the target 16 s per DPAD_CENTER key-down on a focused fast button while playing,
	 * previews it on both bar tracks and seeks on key-up. Example: at 30,000 ms two forward downs
	 * give 62,000, clamped to 0..duration, and the up passes 62,000 to getSeekTo. It returns false
	 * in every case, so the key still reaches the view.
	 */
	private OnKeyListener keyListener = new OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			Log.i(TAG, "onKey");
			if (m_mediaPlayer.isPlaying()) {
				if (v.isFocused()) {
					if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							Log.i(TAG, "ACTION_DOWN");
							// m_bNewStep is true only between gestures, so repeated key-downs from
							// holding the key keep adding to the same target instead of starting
							// over from the live position.
							if (m_bNewStep) {
								addTime = m_mediaPlayer.getCurrentTime();
								m_bNewStep = false;
							}
							if (v.getId() == R.id.btnFastForward) {
								addTime += 16000;
							}
							else if (v.getId() == R.id.btnFastReverse) {
								addTime -= 16000;
							}

							if (addTime > m_mediaPlayer.getDuration()) {
								addTime = m_mediaPlayer.getDuration();
							}
							if (addTime < 0) {
								addTime = 0;
							}

							mSeekBar.setSecondaryProgress(addTime);
							mSeekBar.setProgress(addTime);
						}
						if (event.getAction() == KeyEvent.ACTION_UP) {
							Log.i(TAG, "ACTION_UP");
							// One seek per gesture, on release; the reset lets the next press
							// start from the live position.
							m_mediaPlayer.getSeekTo(addTime);
							addTime = 0;
							m_bNewStep = true;
						}
						return false;
					}

					else {
						return false;
					}
				}
				else {
					return false;
				}
			}
			else {
				return false;
			}

		}
	};

	/**
	 * Same stepping as the key path, shared through addTime and m_bNewStep. Here only the secondary
	 * progress previews the target.
	 */
	private OnTouchListener touchListener = new OnTouchListener() {

		// Each ACTION_DOWN is one 16 s step, so one tap moves once. Example: at 10,000 ms a
		// reverse tap gives -6,000, clamped to 0, and the release passes 0 to getSeekTo. While not
		// playing events are ignored; false leaves click handling to the view.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Log.i(TAG, "onTouch");
			if (m_mediaPlayer.isPlaying()) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.i(TAG, "ACTION_DOWN");
					if (m_bNewStep) {
						addTime = m_mediaPlayer.getCurrentTime();
						m_bNewStep = false;
					}
					if (v.getId() == R.id.btnFastForward) {
						addTime += 16000;
					}
					else if (v.getId() == R.id.btnFastReverse) {
						addTime -= 16000;
					}

					if (addTime > m_mediaPlayer.getDuration()) {
						addTime = m_mediaPlayer.getDuration();
					}
					if (addTime < 0) {
						addTime = 0;
					}

					mSeekBar.setSecondaryProgress(addTime);

				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.i(TAG, "ACTION_UP");
					m_mediaPlayer.getSeekTo(addTime);
					addTime = 0;
					m_bNewStep = true;
				}
			}
			return false;
		}
	};

	/**
	 * Each key release counts as activity and shows the panel before the shortcuts act: 1
	 * favorites the playing song, 2 switches song, 3 opens the playing list, 4 play mode, 5
	 * categories, 6 back. The event then goes on to the default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.i(TAG, "onKeyUp");
		m_lDoTimeStamp = System.currentTimeMillis();
		showPlayControl(true);
		switch (keyCode) {
		case KeyEvent.KEYCODE_1:
			SongInfo song = Home.getInstance().getHomeModel().m_playingTable.getPlayingSong();

			if (song != null && Home.getInstance().getHomeInterface().FavoriteAppendSong(song.media_code, this) == 0) {
				CommonUI.showProgressView(PlayMusicActivity.this);
			}
			break;

		case KeyEvent.KEYCODE_2:
			Home.getInstance().getHomeModel().m_playingTable.switchSong();
			playVideo();
			break;

		case KeyEvent.KEYCODE_3:
			// Same steps as the screen's playing-list button with the type fixed to the playing
			// list, so the type button's tag points to favorites and the list opens at page 1.
			m_vListParent = mLayoutInflater.inflate(R.layout.play_music_select_song_layout, null);
			m_nQueryType = QRY_TYPE_PLAYING;
			CommonUI.setViewBackground(m_vListParent, R.id.btnSongType, R.drawable.play_music_item_private_list);

			mPwSelectSongLayout = new PopupWindow(m_vListParent, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mPwSelectSongLayout.setFocusable(true);
			mPwSelectSongLayout.setBackgroundDrawable(new BitmapDrawable());
			mPwSelectSongLayout.showAtLocation(mLayoutPlayMusic, Gravity.CENTER, 0, 0);

			OnPageClickListener lPage = new OnPageClickListener();
			CommonUI.setViewOnClick(m_vListParent, R.id.btnFrontPage, lPage);
			CommonUI.setViewOnClick(m_vListParent, R.id.btnNextPage, lPage);

			OnListButtonClickListener lButton = new OnListButtonClickListener();
			CommonUI.setViewOnClick(m_vListParent, R.id.btnSongType, lButton);
			CommonUI.setViewOnClick(m_vListParent, R.id.btnItemSwitchSong, lButton);
			CommonUI.setViewOnClick(m_vListParent, R.id.btnSongSelect, lButton);
			CommonUI.setViewOnClick(m_vListParent, R.id.btnListPlayingList, lButton);
			CommonUI.setViewOnClick(m_vListParent, R.id.btnListExit, lButton);
			CommonUI.setViewOnClick(m_vListParent, R.id.btnListBack, lButton);

			if (m_nQueryType == QRY_TYPE_PLAYING) {
				CommonUI.setViewTag(m_vListParent, R.id.btnSongType, QRY_TYPE_FAVORITE);
				View vPlaying = m_vListParent.findViewById(R.id.btnListPlayingList);
				if (vPlaying != null) {
					vPlaying.requestFocus();
				}
			}
			else {
				CommonUI.setViewTag(m_vListParent, R.id.btnSongType, m_nQueryType);
			}

			m_pageInfo = null;
			queryFrontList();
			break;

		case KeyEvent.KEYCODE_4:
			showPlayModelLayout();
			break;

		case KeyEvent.KEYCODE_5:
			showSelectLayout();
			break;

		case KeyEvent.KEYCODE_6:
			onBackPressed();
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch release that no view consumes counts as activity and brings the panel back.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			m_lDoTimeStamp = System.currentTimeMillis();
			showPlayControl(true);
		}
		return super.onTouchEvent(event);
	}
}
