/*
 * Runs an opera page. On create it asks the home interface for recommended images and fills a grid
 * with them, then asks for recommended videos, which play one after another in an embedded
 * surface. Server replies come back through onHttpRespondContent and are dispatched on the command
 * id. Image and video replies share one id and are told apart by the first entry's show_type.
 * Playback needs both a player, built in onResume and released in onPause, and a surface, tracked
 * by the SurfaceHolder callbacks; m_surfacePrepared and m_mediaPrepared let whichever of the two
 * arrives last start the videos.
 */
package com.torrono.kalaok.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.torrono.kalaok.AsyncLoadImage;
import com.torrono.kalaok.CommonUI;
import com.torrono.kalaok.Home;
import com.torrono.kalaok.ImageStatusView;
import com.torrono.kalaok.R;
import com.torrono.kalaok.UtilityConstant;
import com.torrono.kalaok.adapter.OperaCommendAdapter;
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
import com.torrono.kalaok.model.SongInfoQueryRequest;
import com.torrono.kalaok.model.SongInfoQueryResponse;
import com.torrono.kalaok.model.SongListQueryRequest;
import com.torrono.kalaok.model.SongListQueryResponse;
import com.torrono.kalaok.utils.MusicPlayer;

import java.util.ArrayList;

/**
 * Implements the HTTP, surface and player callbacks itself, so the replies and events it asks for
 * come back to this activity.
 */
public class OperaActivity extends Activity implements OnHttpPostListener,
		SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {
	private static final String TAG = "OperaActivity";

	private GridView mGVCommend = null;
	private OperaCommendAdapter mOperaCommendAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.opera);
		this.loadAllOnClickListener();
		// Only the image recommendation is requested here; the video request follows once the
		// image reply is handled.
		this.queryRecommendImage();
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		// The player is stopped and dropped on each pause and rebuilt in onResume, so playback
		// stops while the activity is in the background.
		this.releasePlayer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.createPlayer();
	}

	protected void loadAllOnClickListener() {
		OnSwitchClickListener lSwitch = new OnSwitchClickListener();
		CommonUI.setViewOnClick(this, R.id.btnBack, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnHelp, lSwitch);
		OnPlayControlClickListener lPlay = new OnPlayControlClickListener();
		CommonUI.setViewOnClick(this, R.id.btnAllPlay, lPlay);
		CommonUI.setViewOnClick(this, R.id.btnAllScreen, lPlay);
		CommonUI.setViewOnClick(this, R.id.svShow, lPlay);
	}

	protected void queryRecommendImage() {
		RecommendRequest req = new RecommendRequest();
		req.recommend_page = UtilityConstant.REC_PAGE_OPERA;
		req.recommend_area = 1; // image
		req.type = UtilityConstant.REC_TYPE_IMAGE;
		req.resolution = UtilityConstant.SCREEN_DISP_FLAG;
		int ret = Home.getInstance().getHomeInterface()
				.FormGetRecommend(req, this);
		// A return of 0 is taken as the request having gone out; the spinner is hidden again by
		// onHttpRespondContent or onException.
		if (0 == ret) {
			CommonUI.showProgressView(this);
		}
	}

	/**
	 * Asks for one song's details; the reply replaces m_lstSong with that song and plays its
	 * stereo URL through playNextVideo.
	 */
	protected void querySong(String code) {
		SongInfoQueryRequest req = new SongInfoQueryRequest();
		req.media_code = code;
		req.media_format = new GeneralMediaFormatRequest();
		req.media_format.code_speed = UtilityConstant.MEDIA_CODE_SPEED;
		req.media_format.format = UtilityConstant.MEDIA_VIDEO_DISP;
		int ret = Home.getInstance().getHomeInterface()
				.MusicSongInfoQuery(req, this);
		if (0 == ret) {
			CommonUI.showProgressView(this);
		}
	}

	
	/**
	 * Builds a new adapter from the stored image reply; each image is loaded asynchronously and
	 * placed by OnAsyncLoadImageCallBack.
	 */
	protected void loadAsyncAllImage() {
		if (null == m_recommendImage || null == m_recommendImage.recommend_info) {
			return;
		}
		RecommendImageViewAdapter adapter = new RecommendImageViewAdapter(this,
				new OnAsyncLoadImageCallBack(), R.drawable.opera_gv_item);

		for (RecommendInfo info : m_recommendImage.recommend_info) {
			adapter.add(info);
		}
		CommonUI.setAdapterViewItemClickListener(this, R.id.gvShow,
				m_OnItemClickListener);
		CommonUI.setAdapterViewAdapter(this, R.id.gvShow, adapter);

	}

	/**
	 * 查询歌曲列表
	 */
	protected void querySongList(int page_code) {
		SongListQueryRequest req = new SongListQueryRequest();
		req.user_id = Home.getInstance().getHomeModel().m_user_info.user_id;
		req.topic_code = UtilityConstant.SONG_TYPE_OPERA_LIST;
		req.media_format = new GeneralMediaFormatRequest();
		req.media_format.code_speed = UtilityConstant.MEDIA_CODE_SPEED;
		req.media_format.format = UtilityConstant.MEDIA_VIDEO_DISP;
		req.pageRequest = new PageRequest();
		req.pageRequest.page_code = page_code;
		// Requests three times the usual row count in a single page; callers in this class pass
		// page 1.
		req.pageRequest.page_row = UtilityConstant.PAGE_ROW_NUM * 3;
		int ret = Home.getInstance().getHomeInterface()
				.MusicSongListQuery(req, this);
		if (0 == ret) {
			CommonUI.showProgressView(this);
		}
	}

	/**
	 * Leaves m_lstSong untouched when the reply failed or has no songs, so an earlier list
	 * survives a failed refresh.
	 */
	protected void updateSongList(SongListQueryResponse rsp) {
		if (0 != rsp.result || null == rsp.songs_info) {
			return;
		}
		m_lstSong.clear();
		if (null != rsp.songs_info) {
			for (SongInfo song : rsp.songs_info) {
				song.from_page = UtilityConstant.REC_PAGE_OPERA_MORE;
				m_lstSong.add(song);
			}

		}
	}

	protected void queryRecommendVideo() {
		RecommendRequest req = new RecommendRequest();
		req.recommend_page = UtilityConstant.REC_PAGE_OPERA;
		req.recommend_area = 2; // video
		req.type = UtilityConstant.REC_TYPE_VIDEO;
		req.resolution = UtilityConstant.SCREEN_DISP_FLAG;
		// Unlike the image query, no spinner is shown and the return value is ignored.
		Home.getInstance().getHomeInterface()
				.FormGetRecommend(req, this);
	}

	@Override
	public void onHttpRespondContent(int what, int code, String content) {
		CommonUI.hideProgressView();
		if (what == KalaOKProtocol.CMD_FORM_RECOMMEND) {
			RecommendResponse rsp = new RecommendResponse();
			int error = JSONParser.parse(content, rsp);
			// Failed or empty replies are dropped without further action; the spinner is already
			// hidden above.
			if (0 != error || 0 != rsp.result || null == rsp.recommend_info
					|| 0 == rsp.recommend_info.length) {
				return;
			}
			Log.v(TAG, "respondcontent:" + content);
			// Both recommend replies share this command id, so the first entry's show_type decides
			// which one this is. Handling the image reply sends the video query, so the two
			// requests run one after the other.
			if (UtilityConstant.REC_TYPE_IMAGE.equalsIgnoreCase(rsp.recommend_info[0].show_type)) {
				m_recommendImage = rsp;
				this.loadAsyncAllImage();
				this.queryRecommendVideo();
			} else {
				m_recommendVideo = rsp;
				// Marks the video list ready, so a surface created later starts playback from
				// surfaceCreated.
				m_mediaPrepared = true;
				Log.i("TAG", String.valueOf(rsp.recommend_info.length));
				playRecommendVideo();
			}
		}
		else if (KalaOKProtocol.CMD_MUSIC_SONG_QUERY == what) {
			SongInfoQueryResponse rsp = new SongInfoQueryResponse();
			int error = JSONParser.parse(content, rsp);
			if (0 != error || 0 != rsp.result) {
				return;
			}
			m_lstSong.clear();
			// The song details replace the whole list, so m_lstSong holds just this song when
			// playNextVideo reads index 0.
			rsp.song_info.from_page = UtilityConstant.REC_PAGE_OPERA;
			m_lstSong.add(rsp.song_info);
			this.playNextVideo();
		} else if (KalaOKProtocol.CMD_MUSIC_SONG_LIST_QUERY == what) {
			SongListQueryResponse rsp = new SongListQueryResponse();
			int error = JSONParser.parse(content, rsp);
			if (error != 0) {
				Log.i(OperaActivity.class.getName(),
						"CMD_MUSIC_SONG_LIST_QUERY error:" + error);
			} else if (rsp.result != 0) {
				Log.i(OperaActivity.class.getName(),
						"CMD_MUSIC_SONG_LIST_QUERY result:" + rsp.result);
			} else {
				// A successful reply with no songs opens nothing; the list goes to the player
				// screen and m_lstSong is not changed.
				if (null != rsp.songs_info) {
					ArrayList<SongInfo> lstSong = new ArrayList<SongInfo>();
					for (SongInfo song : rsp.songs_info) {
						song.from_page = UtilityConstant.REC_PAGE_OPERA_MORE;
						lstSong.add(song);
					}
					HomeController.showPlayFromSongList(this, lstSong);
				}
			}
		}
	}

	@Override
	public void onException(int what, Exception e) {
		CommonUI.hideProgressView();
	}

	/**
	 * Sets the loaded bitmap on the grid cell whose tag matches; cells not currently in the grid
	 * are skipped because findViewWithTag returns null for them.
	 */
	protected class OnAsyncLoadImageCallBack implements AsyncLoadImage.CallBack {
		public void onLoaded(Bitmap bitmap, Object tag) {
			GridView gv = (GridView) findViewById(R.id.gvShow);
			if (null != gv) {
				View vItem = gv.findViewWithTag(tag);
				if (vItem != null) {
					((ImageView) vItem).setBackgroundDrawable(new BitmapDrawable(
							bitmap));
				}
			}
		}

	}
	
	/**
	 * Like the plain image callback, but stores the bitmap as the focused image of an
	 * ImageStatusView cell and clears its background colour.
	 */
	protected class OnAsyncLoadFocusImageCallBack implements AsyncLoadImage.CallBack{

		@Override
		public void onLoaded(Bitmap bitmap, Object tag) {
			GridView gv = (GridView)OperaActivity.this.findViewById(R.id.gvShow);
			if(null != gv){
				View vItem = gv.findViewWithTag(tag);
				if(null != vItem && vItem instanceof ImageStatusView){
					((ImageStatusView)vItem).setFocusedImage(bitmap);
					((ImageView)vItem).setBackgroundColor(Color.TRANSPARENT);
					((ImageStatusView)vItem).invalidate();
				}
			}
		}
		
	}

	protected class OnSwitchClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Activity source = OperaActivity.this;
			switch (v.getId()) {
			case R.id.btnBack:
				source.onBackPressed();
				break;
			case R.id.btnHelp:
				HomeController.startActivity(source, HelpActivity.class);
				break;
			}
		}
	}

	protected class OnPlayControlClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnAllPlay:
				querySongList(1);
				break;
			case R.id.btnAllScreen:
			case R.id.svShow:
				if(null != m_recommendVideo && m_recommendVideo.recommend_info.length > 0){
					// Opens the video now playing: m_nPlayIndex counts videos started, so the
					// remainder gives the current one. With 3 videos and a count of 4 the index is
					// 1; before any play the count is -1, -1 % 3 is -1 in Java, and Math.max turns
					// it into 0.
					int index = Math.max(0, m_nPlayIndex % m_recommendVideo.recommend_info.length);
					HomeController.showPlayFromRecommend(OperaActivity.this,  m_recommendVideo.recommend_info[index], UtilityConstant.REC_PAGE_OPERA);
				}
				break;
			}

		}
	}
	
	protected AdapterView.OnItemClickListener m_OnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only cells tagged with a RecommendInfo respond. A non-empty single-song property
			// plays that item, otherwise the more page opens; an item with no property map does
			// nothing.
			if (view.getTag() instanceof RecommendInfo) {
				RecommendInfo recommend = (RecommendInfo) view.getTag();
				if (null != recommend.hashProperty) {
					String song_id = recommend.hashProperty.get(UtilityConstant.REC_PRT_SINGLE_SONG);
					if (null != song_id && song_id.length() > 0) {
						HomeController.showPlayFromRecommend(OperaActivity.this, recommend, UtilityConstant.REC_PAGE_OPERA);
					}else{
						HomeController.startActivity(OperaActivity.this, OperaMoreActivity.class);
					}
				}

			}

		}
		
	};
	ArrayList<SongInfo> m_lstSong = new ArrayList<SongInfo>();
	MusicPlayer m_mediaPlayer = null;
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed; the play methods check it so a URL is
	 * handed over only while a surface exists.
	 */
	boolean m_surfacePrepared = false;
	/**
	 * Set when a video recommendation reply arrives and never cleared in this class.
	 */
	boolean m_mediaPrepared = false;
	/**
	 * Number of recommended videos started, beginning at -1 so the first play uses index 0.
	 */
	int m_nPlayIndex = -1;
	RecommendResponse m_recommendImage;
	RecommendResponse m_recommendVideo;

	protected void createPlayer() {
		if(m_mediaPlayer != null){
			m_mediaPlayer.release();
		}else{
			// When no player exists, one is made and this activity is registered for the surface
			// and player callbacks.
			m_mediaPlayer = new MusicPlayer();
			SurfaceView sv = (SurfaceView) findViewById(R.id.svShow);
			SurfaceHolder sh = sv.getHolder();
			// The push-buffers type is what older Android versions need for a surface that
			// MediaPlayer draws into.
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

	protected void releasePlayer() {
		if (m_mediaPlayer != null) {
			// The field is set to null so that createPlayer builds a new player on the next
			// resume.
			m_mediaPlayer.stop();
			m_mediaPlayer.release();
			m_mediaPlayer = null;
		}
	}

	protected void playRecommendVideo() {
		if (m_recommendVideo != null && m_recommendVideo.recommend_info != null
				&& m_recommendVideo.recommend_info.length > 0) {
			// The next index after the counter, wrapped. For example, with 3 videos the indices
			// are 0, 1, 2, 0, 1 and so on. Math.max keeps the index at 0 or above if the counter
			// ever wraps to a negative value.
			int index = Math.max(0, (m_nPlayIndex + 1)
					% m_recommendVideo.recommend_info.length);
			RecommendInfo info = m_recommendVideo.recommend_info[index];
			String urlVideo = info.element;
			Log.i("video url", "opera url: " + urlVideo);
			// Between onPause and onResume there is no player, and the call does nothing.
			if(null != m_mediaPlayer){
				if(m_mediaPlayer.isPlaying()){
					m_mediaPlayer.stop();
				}
				// Without a surface nothing plays and the index stays. surfaceCreated retries
				// once m_mediaPrepared is set.
				if (m_surfacePrepared) {
					m_nPlayIndex++;
					m_mediaPlayer.play(urlVideo);
				}
			}

		}
	}

	protected void playNextVideo() {
		// Plays the first listed song only when the player and the surface both exist. A later
		// surfaceCreated resumes the recommended videos, not this song.
		if (m_lstSong.size() > 0 && null != m_mediaPlayer && m_surfacePrepared) {
			m_mediaPlayer.stop();
			String mediaUrl = m_lstSong.get(0).stero_media_url;
			m_mediaPlayer.play(mediaUrl);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// When a clip ends the next recommended video starts, so the list loops; this also follows
		// a song started by playNextVideo.
		this.playRecommendVideo();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		m_surfacePrepared = true;
		if(m_mediaPlayer != null){
			// Gives the new surface to the player before the play call below needs it.
			m_mediaPlayer.setHolder(holder);
		}
		if (m_mediaPrepared) {
			this.playRecommendVideo();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		m_surfacePrepared = false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.i(this.getClass().getName(), "key code:" + keyCode + " keyevent"
				+ event.getKeyCode());
		// An unknown key code starts the play-all query; R1 opens the player with whatever
		// m_lstSong holds, which may be empty.
		if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
			this.querySongList(1);
		} else if (keyCode == KeyEvent.KEYCODE_BUTTON_R1) {
			HomeController.showPlayFromSongList(this, m_lstSong);
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Log.v(TAG, "OnInfo what: " + what + ", extra: " + extra);
		// Buffering start and end toggle the layoutBuffer overlay through setViewGone.
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			CommonUI.setViewGone(this, R.id.layoutBuffer, true);
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			CommonUI.setViewGone(this, R.id.layoutBuffer, false);
		}
		// For code 1005 the overlay follows the player's prepared state; 1006 is handled like
		// buffering end.
		if (what == 1005) {
			if (m_mediaPlayer.isPrepared()) {
				CommonUI.setViewGone(this, R.id.layoutBuffer, true);
			} else {
				CommonUI.setViewGone(this, R.id.layoutBuffer, false);
			}
		} else if (what == 1006) {
			CommonUI.setViewGone(this, R.id.layoutBuffer, false);
		}
		// Returns false, reporting the info as not handled.
		return false;
	}

}
