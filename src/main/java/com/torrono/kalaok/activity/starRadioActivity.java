/*
 * Runs the star radio screen: a column of topic buttons, a paged song list and a video surface
 * that plays songs one after another. onCreate requests the topics, and onHttpRespondContent, the
 * one callback for every request, chains the steps: the topic reply builds the buttons and asks
 * for the new-top song list, whose reply fills both the paged list (m_pageRecommendList) and the
 * playback queue (m_playingTable) and also asks for gallery images. A MusicPlayer exists only
 * between onResume and onPause, and the surface only between surfaceCreated and surfaceDestroyed;
 * playback starts from surfaceCreated or the song list reply, whichever finds both ready. Clicks,
 * digit keys and video completion all change the song in m_playingTable and then call
 * playNextVideo, which also turns the list to the page holding that song.
 */
package com.torrono.kalaok.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torrono.kalaok.AsyncLoadImage;
import com.torrono.kalaok.CommonUI;
import com.torrono.kalaok.Home;
import com.torrono.kalaok.PageList;
import com.torrono.kalaok.R;
import com.torrono.kalaok.UtilityConstant;
import com.torrono.kalaok.adapter.RecommendImageViewAdapter;
import com.torrono.kalaok.adapter.StarRadioAdapter;
import com.torrono.kalaok.communication.OnHttpPostListener;
import com.torrono.kalaok.control.HomeController;
import com.torrono.kalaok.model.GeneralMediaFormatRequest;
import com.torrono.kalaok.model.JSONParser;
import com.torrono.kalaok.model.KalaOKProtocol;
import com.torrono.kalaok.model.PageRequest;
import com.torrono.kalaok.model.PlayingSongTable;
import com.torrono.kalaok.model.RecommendInfo;
import com.torrono.kalaok.model.RecommendRequest;
import com.torrono.kalaok.model.RecommendResponse;
import com.torrono.kalaok.model.SongInfo;
import com.torrono.kalaok.model.SongInfoQueryRequest;
import com.torrono.kalaok.model.SongInfoQueryResponse;
import com.torrono.kalaok.model.SongListQueryRequest;
import com.torrono.kalaok.model.SongListQueryResponse;
import com.torrono.kalaok.model.TopicInfo;
import com.torrono.kalaok.model.TopicQueryRequest;
import com.torrono.kalaok.model.TopicQueryResponse;
import com.torrono.kalaok.utils.MusicPlayer;

import java.util.ArrayList;

/**
 * Acts as its own request listener, surface callback and player listener, so replies, surface
 * events and playback events all act on the fields below.
 */
public class starRadioActivity extends Activity implements OnHttpPostListener, SurfaceHolder.Callback ,
		MediaPlayer.OnCompletionListener,MediaPlayer.OnInfoListener
{

	private static final String TAG = "starRadioActivity";
	/**
	 * Rows per page for both the topic request and the paged song list; setPlayingNextPage and the
	 * page label use the same value, so they stay consistent when it changes.
	 */
	private static final int DEFAULT_ROW_COUNT = 7;

	/**
	 * Topic code of the latest song list request; the song list reply compares it with
	 * SONG_TYPE_NEW_TOP to decide whether gallery images are fetched too.
	 */
	private String m_type = UtilityConstant.SONG_TYPE_NEW_TOP;
	private ListView mListView = null;
	/**
	 * True while the video fills the screen; toggled by the surface and btnAllScreen, cleared by
	 * back.
	 */
	boolean m_fullScreen = false;
	/**
	 * Each topic that gets a button is appended here and nothing removes it, so setBtnSelected can
	 * find the buttons by tag.
	 */
	private ArrayList<TopicInfo> topicInfos = new ArrayList<TopicInfo>();
	/**
	 * Paged copy of the song list shown in lvShow; updateTopRecommendSong fills it in step with
	 * m_playingTable.
	 */
	PageList m_pageRecommendList = new PageList();
	SurfaceView m_svShow;
	RelativeLayout m_layoutTotalView;
	MusicPlayer m_mediaPlayer = null;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; playback starts only while it is
	 * true, and createPlayer uses it to hand an existing surface to a new player.
	 */
	boolean m_surfacePrepared = false;
	boolean m_mediaPrepared = false;
	int m_nPlayIndex = -1;
	RecommendResponse m_recommendImage;

	/**
	 * Playback queue; every song change goes through it and playNextVideo reads the current song
	 * back from it.
	 */
	PlayingSongTable m_playingTable = new PlayingSongTable();

	protected class OnTopicClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Topic buttons carry their TopicInfo as tag; a click re-queries the song list for
			// that topic, and the reply replaces both the list and the queue.
			if (v.getTag() instanceof TopicInfo) {
				TopicInfo info = (TopicInfo) v.getTag();

				querySongList(info.topic_code);

			}

		}

	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.star_radio);

		queryTopicList();
		loadAllButtonClickListener();

		mListView = (ListView) findViewById(R.id.lvShow);

	}

	@Override
	public void onBackPressed() {

		// In full screen, back only restores the small video window and keeps the activity open;
		// btnBack goes through here as well.
		if (m_fullScreen) {
			m_fullScreen = false;
			showViewAdapter();
			return;
		}
		super.onBackPressed();
	}

	/**
	 * The image button here and the gallery item click below do the same thing: open playback of
	 * the recommendation, marked as coming from the star radio page.
	 */
	protected class OnImageRecommendButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (v.getTag() instanceof RecommendInfo) {
				RecommendInfo info = (RecommendInfo) v.getTag();
				// A recommendation without hashProperty is ignored rather than opened.
				if (info != null && info.hashProperty != null) {
					HomeController.showPlayFromRecommend(starRadioActivity.this, info,
							UtilityConstant.REC_PAGE_STAR_RADIO);
				}
			}
		}
	}

	protected class OnImageRecommendItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (view.getTag() instanceof RecommendInfo) {
				RecommendInfo info = (RecommendInfo) view.getTag();
				if (info != null && info.hashProperty != null) {
					HomeController.showPlayFromRecommend(starRadioActivity.this, info,
							UtilityConstant.REC_PAGE_STAR_RADIO);

				}
			}
		}
	}

	protected class OnTextItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			if (view.getTag() instanceof SongInfo) {
				SongInfo song = (SongInfo) view.getTag();

				// Hands the tapped song to the queue with firstSong; playNextVideo then stops the
				// current video and plays whatever the queue now reports as playing.
				m_playingTable.firstSong(song);

				playNextVideo();
			}
		}
	}

	/* 添加控制面板按钮事件监听 */
	protected void loadAllButtonClickListener() {
		// One listener serves every control button and dispatches on view id, so a new button
		// needs both a line here and a case in OnControlClickListener.
		OnControlClickListener l = new OnControlClickListener();
		CommonUI.setViewOnClick(this, R.id.btnFavorite, l);
		CommonUI.setViewOnClick(this, R.id.btnFrontSong, l);
		CommonUI.setViewOnClick(this, R.id.btnNextSong, l);
		CommonUI.setViewOnClick(this, R.id.btnToFavorite, l);
		CommonUI.setViewOnClick(this, R.id.btnToHotRecommend, l);
		CommonUI.setViewOnClick(this, R.id.btnTextFront, l);
		CommonUI.setViewOnClick(this, R.id.btnTextNext, l);
		CommonUI.setViewOnClick(this, R.id.btnHelp, l);
		CommonUI.setViewOnClick(this, R.id.btnBack, l);
		CommonUI.setViewOnClick(this, R.id.btnConcert, l);
		// The video surface and the full-screen button share one toggle listener.
		CommonUI.setupViewOnClick(this, R.id.svShow, new OnSurfaceOnClickListener());
		CommonUI.setupViewOnClick(this, R.id.btnAllScreen, new OnSurfaceOnClickListener());
	}

	/* 定义控制事件监听器 */
	protected class OnControlClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btnHelp:
			{
				HomeController.startActivity(starRadioActivity.this, HelpActivity.class);
			}
				break;
			case R.id.btnBack:
			{
				// Routed through onBackPressed so the on-screen back also leaves full screen
				// first.
				starRadioActivity.this.onBackPressed();
			}
				break;
			case R.id.btnToFavorite: {
				HomeController.startActivity(starRadioActivity.this, PrivateListActivity.class);
				break;
			}
			case R.id.btnFrontSong:
			{
				if (m_playingTable != null) {
					// Moves the queue back one song, then playNextVideo plays it and turns the
					// list page if needed.
					m_playingTable.changeToFrontSong();
					playNextVideo();
				}
			}
				break;
			case R.id.btnNextSong:
			{
				if (m_playingTable != null) {
					m_playingTable.switchSong();
					playNextVideo();
				}
			}
				break;
			case R.id.btnFavorite: {
				if (m_playingTable != null) {
					// Nothing is sent while no song is playing; the reply comes back as
					// CMD_FAVORITE_ADD and shows a hint.
					SongInfo song = m_playingTable.getPlayingSong();
					if (song != null) {
						if (Home.getInstance().getHomeInterface()
								.FavoriteAppendSong(song.media_code, starRadioActivity.this) == 0) {
							CommonUI.showProgressView(starRadioActivity.this);
						}
					}
				}
			}
				break;
			case R.id.btnToHotRecommend:
			{
				HomeController.startActivity(starRadioActivity.this, HotCommendActivity.class);
			}
				break;
			case R.id.btnConcert:{
				HomeController.startActivity(starRadioActivity.this, ConcertActivity.class);
			}
				break;
			case R.id.btnTextFront:
			{
				// Page buttons only change which part of the list is shown; the playing song stays
				// the same.
				m_pageRecommendList.front();
				showTextRecommend();
			}
				break;
			case R.id.btnTextNext:
			{
				m_pageRecommendList.next();
				showTextRecommend();
			}
				break;
			}

		}
	}

	protected class OnSurfaceOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The mode flips at click time; the layout change itself follows a second later.
			m_fullScreen = !m_fullScreen;
			showViewAdapter();
		}
	}

	protected void showViewAdapter() {
		m_svShow = (SurfaceView) findViewById(R.id.svShow);
		m_layoutTotalView = (RelativeLayout) findViewById(R.id.layoutTotalView);
		// The runnable reads m_fullScreen when it runs, so after two quick clicks within the delay
		// both runnables apply the latest mode.
		m_svShow.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (m_svShow != null) {
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) m_svShow
							.getLayoutParams();

					// Fixed pixel sizes: full screen is 1280x720 at the origin, the small window
					// 400x255 at margins 100 and 140.
					if (m_fullScreen) {
						lp.leftMargin = 0;
						lp.topMargin = 0;
						lp.width = 1280;
						lp.height = 720;

					} else {
						lp.leftMargin = 100;
						lp.topMargin = 140;
						lp.width = 400;
						lp.height = 255;
					}

					// The rest of the screen is hidden in full screen so only the video shows.
					m_layoutTotalView.setVisibility(m_fullScreen ? View.INVISIBLE : View.VISIBLE);
					m_svShow.setLayoutParams(lp);
				}
			}
		}, 1000);

	}

	protected void loadStarType() {

		LinearLayout layout = (LinearLayout) findViewById(R.id.layoutType);

		if (layout != null) {
			// Builds seven buttons from a fixed title array; unlike updateTopicList, they get no
			// tag and no click listener.
			String[] szTitles = { "开心", "恋爱", "怀旧", "平静", "空灵", "愤怒", "哀伤" };

			layout.removeAllViews();
			for (String title : szTitles) {
				Button btn = new Button(this);
				btn.setText(title);
				btn.setTextSize(26);
				btn.setTextColor(0xffffffff);
				btn.setBackgroundResource(R.drawable.star_radio_type_bg_selector);

				layout.addView(btn);

				// The LinearLayout gives the button its LayoutParams during addView, so reading
				// and changing the margin must come after that call.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn
						.getLayoutParams();
				params.bottomMargin = 3;
			}
		}
	}

	protected void queryTopicList() {
		// First step of the startup chain: the reply arrives as CMD_MUSIC_TOPIC_QUERY, which
		// builds the buttons and then asks for the new-top song list.
		TopicQueryRequest req = new TopicQueryRequest();
		req.user_id = Home.getInstance().getHomeModel().m_user_info.user_id;
		req.topic_class = UtilityConstant.TOPIC_CODE_STAR_RADIO;
		req.pageRequest = new PageRequest();
		req.pageRequest.page_code = 1;
		req.pageRequest.page_row = DEFAULT_ROW_COUNT;

		// A return of 0 means the request went out; only then is the progress view shown, and the
		// reply or onException hides it again. Every query below follows the same pattern.
		if (Home.getInstance().getHomeInterface().MusicTopicQuery(req, this) == 0) {
			CommonUI.showProgressView(starRadioActivity.this);
		}
	}

	protected void updateTopicList(TopicQueryResponse rsp) {

		LinearLayout layout = (LinearLayout) findViewById(R.id.layoutType);

		if (layout != null) {
			// A reply without topics leaves the existing buttons in place.
			if (rsp.topics_info != null) {

				// Buttons are rebuilt from scratch, while topicInfos is only appended to.
				layout.removeAllViews();

				OnTopicClickListener listener = new OnTopicClickListener();

				for (TopicInfo info : rsp.topics_info) {

					Button btn = new Button(this);
					topicInfos.add(info);
					btn.setText(info.topic_name);
					btn.setTextSize(26);
					btn.setTextColor(0xffffffff);
					btn.setBackgroundResource(R.drawable.star_radio_type_bg_selector);
					btn.setTag(info);
					btn.setOnClickListener(listener);
					layout.addView(btn);
					((LinearLayout.LayoutParams) btn.getLayoutParams()).bottomMargin = 3;

				}
				if (layout.getChildCount() > 0) {
					// Focusing the first topic gives key navigation a starting point.
					layout.getChildAt(0).requestFocus();
				}
			}

		}
	}

	protected void setBtnSelected(ArrayList<TopicInfo> topicInfos, TopicInfo info) {

		LinearLayout layout = (LinearLayout) findViewById(R.id.layoutType);

		if (layout != null && topicInfos != null && topicInfos.size() != 0) {
			for (TopicInfo topic : topicInfos) {

				Button btn = (Button) layout.findViewWithTag(topic);

				// Compared by reference, so info must be the very object stored in topicInfos, not
				// an equal copy.
				if (info == topic) {

					btn.setBackgroundResource(R.drawable.star_radio_type_bg_s);
				} else {

					btn.setBackgroundResource(R.drawable.star_radio_type_bg_selector);
				}
			}

		}

	}

	public void querySongList(String type) {
		// Recorded before sending so the reply can tell a new-top request from a topic request.
		m_type = type;
		SongListQueryRequest req = new SongListQueryRequest();
		req.user_id = Home.getInstance().getHomeModel().m_user_info.user_id;
		req.topic_code = type;
		req.media_format = new GeneralMediaFormatRequest();
		req.media_format.code_speed = UtilityConstant.MEDIA_CODE_SPEED;
		req.media_format.format = UtilityConstant.MEDIA_VIDEO_DISP;

		req.pageRequest = new PageRequest();
		req.pageRequest.page_code = 1;
		// Up to 30 songs are fetched at once; the list then pages through them locally,
		// DEFAULT_ROW_COUNT at a time.
		req.pageRequest.page_row = 30;

		if (Home.getInstance().getHomeInterface().MusicSongListQuery(req, this) == 0) {
			CommonUI.showProgressView(starRadioActivity.this);
		}
	}

	public void updateSongList(SongListQueryResponse rsp) {

		// Refills only the queue and leaves the paged list as it was.
		if (m_playingTable != null) {
			m_playingTable.clearPlayingList();

			if (rsp.songs_info != null) {
				for (SongInfo song : rsp.songs_info) {
					m_playingTable.addPlayingList(song);
				}
			}
		}
	}

	public void queryTopRecommendSong() {
		querySongList(UtilityConstant.SONG_TYPE_NEW_TOP);
	}

	public void updateTopRecommendSong(SongListQueryResponse rsp) {
		// A null reply or song list leaves both lists untouched.
		if (rsp != null && rsp.songs_info != null) {

			m_playingTable.clearPlayingList();

			// The queue and the paged list are filled in one loop, so a song has the same position
			// in both.
			m_pageRecommendList.clear();
			for (SongInfo song : rsp.songs_info) {
				m_pageRecommendList.add(song);

				m_playingTable.addPlayingList(song);
			}
			m_pageRecommendList.goPage(1, DEFAULT_ROW_COUNT);
			showTextRecommend();
		}
	}

	/* 显示文字版当前推荐文曲 */
	public void showTextRecommend() {
		// A fresh adapter and item listener are set on every call; page entries that are not
		// SongInfo are skipped.
		StarRadioAdapter adapter = new StarRadioAdapter(this);

		ArrayList<Object> lst = m_pageRecommendList.getPageList();
		if (m_playingTable.getPlayingSong() != null) {
			adapter.setSongInfo(m_playingTable.getPlayingSong());
		}
		for (Object object : lst) {
			if (object instanceof SongInfo) {
				adapter.add((SongInfo) object);
			}
		}
		CommonUI.setAdapterViewAdapter(this, R.id.lvShow, adapter);
		CommonUI.setAdapterViewItemClickListener(this, R.id.lvShow, new OnTextItemClickListener());
		CommonUI.setTextViewString(this, R.id.tvPageInfo, "" + m_pageRecommendList.getPageNo()
				+ "/" + m_pageRecommendList.getPageCount(DEFAULT_ROW_COUNT));

	}

	protected void queryRecommendImage() {
		RecommendRequest req = new RecommendRequest();
		// Asks for area 1 of the REC_PAGE_SPELL page as images; the reply is used only if its
		// first entry has show type REC_TYPE_IMAGE.
		req.recommend_page = UtilityConstant.REC_PAGE_SPELL;
		req.recommend_area = 1;
		req.type = UtilityConstant.REC_TYPE_IMAGE;
		req.resolution = UtilityConstant.SCREEN_DISP_FLAG;

		if (Home.getInstance().getHomeInterface().FormGetRecommend(req,
				starRadioActivity.this) == 0) {
			CommonUI.showProgressView(starRadioActivity.this);
		}
	}

	protected void queryPlayingFromSongId(String song_id) {
		// The reply arrives as CMD_MUSIC_SONG_QUERY and, when it holds a song, puts that song
		// first in the queue and plays it.
		SongInfoQueryRequest req = new SongInfoQueryRequest();
		req.user_id = Home.getInstance().getHomeModel().m_user_info.user_id;
		req.media_code = song_id;
		req.media_format = new GeneralMediaFormatRequest();
		req.media_format.code_speed = UtilityConstant.MEDIA_CODE_SPEED;
		req.media_format.format = UtilityConstant.MEDIA_VIDEO_DISP;
		if (Home.getInstance().getHomeInterface().MusicSongInfoQuery(req, starRadioActivity.this) == 0) {
			CommonUI.showProgressView(starRadioActivity.this);
		}
	}

	protected class OnAsyncLoadImageCallBack implements AsyncLoadImage.CallBack {

		@Override
		public void onLoaded(Bitmap bitmap, Object tag) {

			Gallery gv = (Gallery) findViewById(R.id.gvShow);

			if (gv != null) {
				// The gallery item is found by the tag the image was loaded for; if no item view
				// carries it now, the bitmap is dropped.
				View vItem = gv.findViewWithTag(tag);
				if (vItem != null) {
					if (vItem instanceof ImageView) {
						ImageView ivImage = (ImageView) vItem;

						ivImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
				}
			}
		}
	}

	protected void loadAsyncAllImage(RecommendResponse rsp) {

		if (rsp != null) {
			RecommendImageViewAdapter adapter = new RecommendImageViewAdapter(this,
					new OnAsyncLoadImageCallBack(), R.drawable.special_recommend2_item_def);

			if (rsp.recommend_info != null) {
				for (RecommendInfo info : rsp.recommend_info) {
					adapter.add(info);
				}
			}
			/* 设置按钮事件 */
			adapter.setOnImageClickListener(new OnImageRecommendButtonClickListener());
			CommonUI.setAdapterViewAdapter(this, R.id.gvShow, adapter);

			Gallery gl = (Gallery) findViewById(R.id.gvShow);
			if (gl != null) {
				if (adapter.getCount() > 0) {
					// Centres the gallery: with 5 images the selection is index 2.
					gl.setSelection(adapter.getCount() / 2);

					// The item listener is set only when there is at least one image.
					gl.setOnItemClickListener(new OnImageRecommendItemClickListener());
				}
			}

		}
	}

	@Override
	public void onHttpRespondContent(int operation, int code, String content) {

		// Hidden first, so every reply clears the progress view whatever its operation or outcome.
		CommonUI.hideProgressView();

		if (KalaOKProtocol.CMD_MUSIC_TOPIC_QUERY == operation) {
			TopicQueryResponse rsp = new TopicQueryResponse();
			int parseRet = JSONParser.parse(content, rsp);

			if (parseRet != 0) {
				Log.e(starRadioActivity.class.getName(), "CMD_MUSIC_TOPIC_QUERY error:" + parseRet);
				return;
			}

			if (rsp.result != 0) {
				Log.i(starRadioActivity.class.getName(), "CMD_MUSIC_TOPIC_QUERY result:"
						+ rsp.result);
				return;
			}

			// Topics are shown, then the new-top song list is requested; its reply continues
			// below.
			updateTopicList(rsp);
			queryTopRecommendSong();
		} else if (operation == KalaOKProtocol.CMD_MUSIC_SONG_LIST_QUERY) {
			SongListQueryResponse rsp = new SongListQueryResponse();
			int parseRet = JSONParser.parse(content, rsp);
			if (parseRet != 0) {
				Log.i(starRadioActivity.class.getName(), "CMD_MUSIC_SONG_LIST_QUERY error:"
						+ parseRet);
				return;
			}
			if (rsp.result != 0) {
				Log.i(starRadioActivity.class.getName(), "CMD_MUSIC_SONG_LIST_QUERY result:"
						+ rsp.result);
				return;
			}

			// Both branches refresh list and queue; only the new-top list, the one requested at
			// startup, also fetches the gallery images.
			if (UtilityConstant.SONG_TYPE_NEW_TOP.equalsIgnoreCase(m_type)) {
				updateTopRecommendSong(rsp);
				queryRecommendImage();
			} else {
				updateTopRecommendSong(rsp);
			}
			// Starts the current song of the new list; without a player nothing happens, and
			// without a surface the song waits for surfaceCreated.
			playNextVideo();

		} else if (KalaOKProtocol.CMD_FAVORITE_ADD == operation) {
			CommonUI.showFavoriteAddHint(this, content, this.getString(R.string.favorite_add_success));
		} else if (KalaOKProtocol.CMD_MUSIC_SONG_QUERY == operation) {
			SongInfoQueryResponse rsp = new SongInfoQueryResponse();
			int parseRet = JSONParser.parse(content, rsp);

			if (parseRet != 0) {
				Log.e(PlayMusicActivity.class.getName(), "CMD_MUSIC_SONG_QUERY error:" + parseRet);
				return;
			}

			if (rsp.result != 0) {
				Log.e(PlayMusicActivity.class.getName(), "CMD_MUSIC_SONG_QUERY result:" + rsp.result);
				return;
			}
			if (rsp.song_info != null) {
				m_playingTable.firstSong(rsp.song_info);
				playNextVideo();
			}
		} else if (operation == KalaOKProtocol.CMD_FORM_RECOMMEND) {
			RecommendResponse rsp = new RecommendResponse();
			int parseRet = JSONParser.parse(content, rsp);

			// A parse error, a non-zero result or an empty list is dropped without a log.
			if (parseRet == 0 && rsp.result == 0 && rsp.recommend_info != null
					&& rsp.recommend_info.length != 0) {
				if (UtilityConstant.REC_TYPE_IMAGE
						.equalsIgnoreCase(rsp.recommend_info[0].show_type)) {
					m_recommendImage = rsp;
					loadAsyncAllImage(rsp);
				}
			}
		}

	}

	@Override
	public void onException(int operation, Exception e) {
		// The failed request is not retried and no message is shown; only the progress view goes
		// away.
		CommonUI.hideProgressView();

	}

	@Override
	protected void onPause() {

		super.onPause();
		// Releasing on pause and creating on resume keeps playback running only while the activity
		// is in front.
		releasePlayer();

	}

	@Override
	protected void onResume() {

		super.onResume();
		createPlayer();
	}

	protected void createPlayer() {
		if (m_mediaPlayer != null) {
			m_mediaPlayer.release();
		} else {
			// A new player gets the listeners below, which send completion and info events back to
			// this activity.
			m_mediaPlayer = new MusicPlayer();
			SurfaceView sv = (SurfaceView) findViewById(R.id.svShow);
			// 获取holder.
			SurfaceHolder sh = sv.getHolder();
			// SURFACE_TYPE_PUSH_BUFFERS:表明该Surface不包含原生数据，Surface用到的数据由其他对象提供，
			// 在Android系统中由Camera或Video decoder提供,
			// 而且Surface自己不能锁定画布来刷新Surface
			sh.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// no effect

			// 为surface加入callback方法
			sh.addCallback(this);

			m_mediaPlayer.setOnCompletionListener(this);
			m_mediaPlayer.setOnInfoListener(this);

			// The table keeps the channel's songs, so after a resume surfaceCreated plays the
			// current song again.
			m_playingTable.setPlayingType(PlayingSongTable.PLAYING_TYPE_ALL_CIRCLE);
			// A surface that outlived the pause gets no new surfaceCreated, so the new player
			// takes it here.
			if (m_surfacePrepared) {
				surfaceCreated(sh);
			}

		}

	}

	protected void releasePlayer() {

		if (m_mediaPlayer != null) {
			// Stopped, released and cleared, so playNextVideo and createPlayer both treat the
			// player as absent until the next onResume.
			m_mediaPlayer.stop();

			m_mediaPlayer.release();

			m_mediaPlayer = null;
		}

	}

	protected void playNextVideo() {
		// After onPause there is no player, and the call changes nothing.
		if (m_mediaPlayer == null) {

			return;
		}

		// Stopped before the song is read, so an empty queue still ends the old video.
		m_mediaPlayer.stop();

		SongInfo song = m_playingTable.getPlayingSong();
		if (song == null) {
			return;
		}
		// If the surface is not ready, only the list is updated now; surfaceCreated calls this
		// method again and starts the song.
		if (m_surfacePrepared && m_mediaPlayer != null) {
			m_mediaPlayer.play(song.stero_media_url);

		}
		setPlayingNextPage(song);

		// lvShow gets its adapter only in showTextRecommend; before that getAdapter returns null
		// and the highlight step is skipped.
		StarRadioAdapter starRadioAdapter = (StarRadioAdapter) mListView.getAdapter();
		if (starRadioAdapter != null) {
			starRadioAdapter.setSongInfo(song);
			starRadioAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Goes to the page of the playing song when it is not on the shown page, so the list follows
	 * playback past a page end, forwards or backwards.
	 */
	protected void setPlayingNextPage(SongInfo song) {

		ArrayList<Object> lst = m_pageRecommendList.getPageList();
		// Nothing to turn while no page is loaded.
		if (lst == null || lst.size() == 0) {

			return;
		}

		if (!lst.contains(song)) {

			// The page number is the song's index divided by the row count, plus one: index 15
			// with 7 rows gives 15/7 = 2, so page 3.
			m_pageRecommendList.goPage(m_pageRecommendList.indexOf(song) / DEFAULT_ROW_COUNT + 1,
					DEFAULT_ROW_COUNT);
			showTextRecommend();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (m_playingTable != null) {
			// Each finished video advances the queue and starts the next one, so playback
			// continues without input.
			m_playingTable.switchSong();
			playNextVideo();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Set before playing so playNextVideo sees the surface as ready.
		m_surfacePrepared = true;
		// mediaplayer设置显示surface
		if (m_mediaPlayer != null) {
			m_mediaPlayer.setHolder(holder);
		}
		playNextVideo();

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Later plays stop at the surface check until a new surface is created.
		m_surfacePrepared = false;

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		Log.i("Key_Code", "key_code:" + keyCode);
		// Digit keys pick a row on the shown page: 1 to 9 map to rows 0 to 8 and 0 to row 9, each
		// only if the page has that many rows.
		switch (keyCode) {
		case KeyEvent.KEYCODE_1: {
			if (m_pageRecommendList.getPageList().size() > 0) {

				m_playingTable.firstSong((SongInfo) m_pageRecommendList.getPageList().get(0));
				playNextVideo();
			}
		}
			break;
		case KeyEvent.KEYCODE_2: {
			if (m_pageRecommendList.getPageList().size() > 1) {

				m_playingTable.firstSong((SongInfo) m_pageRecommendList.getPageList().get(1));
				playNextVideo();
			}
		}
			break;

		case KeyEvent.KEYCODE_3: {
			if (m_pageRecommendList.getPageList().size() > 2) {

				m_playingTable.firstSong((SongInfo) m_pageRecommendList.getPageList().get(2));
				playNextVideo();
			}
		}
			break;

		case KeyEvent.KEYCODE_4: {
			if (m_pageRecommendList.getPageList().size() > 3) {

				m_playingTable.firstSong((SongInfo) m_pageRecommendList.getPageList().get(3));
				playNextVideo();
			}
		}
			break;

		case KeyEvent.KEYCODE_5: {
			if (m_pageRecommendList.getPageList().size() > 4) {

				m_playingTable.firstSong((SongInfo) m_pageRecommendList.getPageList().get(4));
				playNextVideo();
			}
		}
			break;

		case KeyEvent.KEYCODE_6: {
			if (m_pageRecommendList.getPageList().size() > 5) {

				m_playingTable.firstSong((SongInfo) m_pageRecommendList.getPageList().get(5));
				playNextVideo();
			}
		}
			break;
		case KeyEvent.KEYCODE_7: {
			if (m_pageRecommendList.getPageList().size() > 6) {

				m_playingTable.firstSong((SongInfo) m_pageRecommendList.getPageList().get(6));
				playNextVideo();
			}
		}
			break;
		case KeyEvent.KEYCODE_8: {
			if (m_pageRecommendList.getPageList().size() > 7) {

				m_playingTable.firstSong((SongInfo) m_pageRecommendList.getPageList().get(7));
				playNextVideo();
			}
		}
			break;
		case KeyEvent.KEYCODE_9: {
			if (m_pageRecommendList.getPageList().size() > 8) {

				m_playingTable.firstSong((SongInfo) m_pageRecommendList.getPageList().get(8));
				playNextVideo();
			}
		}
			break;
		case KeyEvent.KEYCODE_0: {
			if (m_pageRecommendList.getPageList().size() > 9) {

				m_playingTable.firstSong((SongInfo) m_pageRecommendList.getPageList().get(9));
				playNextVideo();
			}
		}
			break;

		case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD: {
			// Fast-forward turns the list to the next page without changing the song.
			m_pageRecommendList.next();
			showTextRecommend();
		}
			break;
		}

		// The result always comes from the base class, so the digit handling does not mark the key
		// as consumed.
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {

		Log.v(TAG, "OnInfo what: " + what + ", extra: " + extra);
		// Each listed info code sets the flag of layoutBuffer; any other code leaves it as it is.
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			CommonUI.setViewGone(this, R.id.layoutBuffer, true);
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			CommonUI.setViewGone(this, R.id.layoutBuffer, false);
		}
		// 1005 and 1006 are player-specific info codes
		if (what == 1005) {
			if (m_mediaPlayer.isPrepared()) {
				CommonUI.setViewGone(this, R.id.layoutBuffer, true);
			} else {
				CommonUI.setViewGone(this, R.id.layoutBuffer, false);
			}
		} else if (what == 1006) {
			CommonUI.setViewGone(this, R.id.layoutBuffer, false);
		}
		// Returning false reports the info event as not handled.
		return false;
	}
}
