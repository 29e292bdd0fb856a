/*
 * Plays a randomly chosen song on a SurfaceView and fetches a new one on resume, on the switch
 * button and when a song finishes. onResume builds a fresh player and then requests a random song.
 * The response stores m_song, overwrites its stereo URL with one of a fixed list of stream paths
 * on the configured server, and calls playSong. playSong starts only when a song, a player and a
 * live surface all exist, so whichever comes last, the response or surfaceCreated, starts
 * playback. onPause stops and drops the player.
 */
package com.torrono.kalaok.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.torrono.kalaok.CommonUI;
import com.torrono.kalaok.Home;
import com.torrono.kalaok.R;
import com.torrono.kalaok.communication.OnHttpPostListener;
import com.torrono.kalaok.model.JSONParser;
import com.torrono.kalaok.model.KalaOKProtocol;
import com.torrono.kalaok.model.SongInfo;
import com.torrono.kalaok.model.SongRandRequest;
import com.torrono.kalaok.model.SongRandResponse;
import com.torrono.kalaok.utils.MusicPlayer;

import java.util.ArrayList;

/***
 * 单项目播
 */
public class SinglePlayActivity extends Activity implements
		OnHttpPostListener, SurfaceHolder.Callback, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnBufferingUpdateListener {
	/**
	 * Replaced by each successful random-song response; read by playSong and switchChannel.
	 */
	private SongInfo m_song;
	/**
	 * Null from onPause until the next onResume, so every user checks it first.
	 */
	private MusicPlayer m_player;
	/**
	 * Tracks the surface's lifetime apart from the player, so it survives player recreation in
	 * onPause/onResume.
	 */
	private boolean m_surfacePrepared=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.singleplay);
		loadAllOnClickListener();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		CommonUI.hideProgressView();		
		// Stops sound while the screen is hidden; onResume builds a new player rather than reusing
		// this one.
		releasePlayer();
	}
	@Override
	protected void onResume(){
		super.onResume();
		// The player is created before the query so that the response finds a non-null player when
		// it calls playSong.
		createPlayer();
		querySong();
	}
	
	protected void loadAllOnClickListener() {
		CommonUI.setViewOnClick(this, R.id.btnSwich,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						querySong();
					}
				});
		CommonUI.setViewOnClick(this, R.id.btnBack,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
		CommonUI.setupViewOnClick(this, R.id.btnChannel,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switchChannel();
					}
				});
	}
	
	protected void createPlayer(){
		// Stops any earlier player first so two never play at once.
		releasePlayer();
		m_player = new MusicPlayer();
		m_player.setOnCompletionListener(this);
		m_player.setOnBufferingUpdateListener(this);
		SurfaceView sv=(SurfaceView)findViewById(R.id.svPlay);
		if(sv!=null)
		{
			SurfaceHolder sh=sv.getHolder();
			sh.addCallback(this);
			// A surface that outlived the pause gets no new surfaceCreated, so the new player
			// takes it here.
			if(m_surfacePrepared)
			{
				m_player.setHolder(sh);
			}
		}
	}
	protected void releasePlayer() {
		if (m_player != null) {
			m_player.stop();
			m_player = null;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		querySong();
	}
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		RelativeLayout layoutBuffer=(RelativeLayout)findViewById(R.id.layoutBuffer);
		// Returns early once releasePlayer has cleared the player, or when the layout has no
		// overlay.
		if(m_player==null || layoutBuffer==null)
		{
			return;
		}
		// The overlay hides once the player reports prepared; until then it shows the percent,
		// e.g. percent 40 gives "缓冲40......".
		if(m_player.isPrepared())
		{
			if(layoutBuffer.getVisibility()!=View.INVISIBLE)
			{
				layoutBuffer.setVisibility(View.INVISIBLE);
			}			
		}
		else{
			if(layoutBuffer.getVisibility()!=View.VISIBLE)
			{
				layoutBuffer.setVisibility(View.VISIBLE);
			}	
			CommonUI.setTextViewString(this, R.id.tvBuffer, "缓冲"+percent+"......");			
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		if(m_player!=null)
		{
			// The callback is already registered in createPlayer. Adding it again on the same
			// holder does nothing, as a holder keeps each callback once.
			holder.addCallback(this);
			m_player.setHolder(holder);
			// Set here and cleared in surfaceDestroyed, so a song that arrives while the surface
			// is gone waits for the next surfaceCreated.
			m_surfacePrepared=true;
			playSong();
		}
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		m_surfacePrepared=false;
	}
	
	protected void querySong()
	{
		SongRandRequest req=new SongRandRequest();
		// The request carries only the current user's id from the shared home model.
		req.user_id=Home.getInstance().getHomeModel().m_user_info.user_id;
		// A return of 0 is taken as sent, so the progress view shows only then; both
		// onHttpRespondContent and onException hide it.
		if(Home.getInstance().getHomeInterface().MusicGetSongRand(req, this)==0)
		{
			CommonUI.showProgressView(this);
		}
	}
	
	protected void playSong() {						
		// If any of the three is missing nothing plays yet, and a later surfaceCreated or song
		// response retries.
		if(m_song!=null && m_player!=null && m_surfacePrepared)
		{			
			RelativeLayout layoutBuffer=(RelativeLayout)findViewById(R.id.layoutBuffer);
			if(layoutBuffer!=null)
			{
				layoutBuffer.setVisibility(View.VISIBLE);
				CommonUI.setTextViewString(this, R.id.tvBuffer, "正在连接服务器......");
			}
			// The channel chosen last carries to the next song.
	        m_player.play(m_player.getChannel() == MusicPlayer.CHANNEL_STEREO ? m_song.stero_media_url : m_song.single_media_url);
		}
	}
	protected void switchChannel(){
		// Acts only while playing, and playback starts only after playSong has checked that a song
		// exists.
		if(m_player!=null && m_player.isPlaying())
		{
			// Stereo switches to the song's single track, any other channel back to stereo.
			switch(m_player.getChannel())
			{
			case MusicPlayer.CHANNEL_STEREO:
				m_player.switchChannel(this, MusicPlayer.CHANNEL_LEFT, m_song.single_media_url);
				break;
			default:
				m_player.switchChannel(this, MusicPlayer.CHANNEL_STEREO, m_song.stero_media_url);
				break;
			} 
		}
	}
	protected void stopSong() {
		// Keeps the player object; only an active playback is stopped.
		if (m_player != null && m_player.isPlaying()) {
			m_player.stop();
		}
	}

	@Override
	public void onHttpRespondContent(int what, int code, String content) {
		CommonUI.hideProgressView();
		// Other commands only hide the progress view.
		if (KalaOKProtocol.CMD_MUSIC_GET_SONG_RAND == what) {
			SongRandResponse rsp = new SongRandResponse();
			int error = JSONParser.parse(content, rsp);
			// A parse failure is only logged; no hint is shown and the old song stays.
			if (error != 0) {
				Log.e(SinglePlayActivity.class.getName(),
						"get song rand error:" + error);
			} else if (rsp.result == 0 && rsp.song_info != null) {
				// Success needs result 0 and a song; anything else shows the network hint.
				this.m_song = rsp.song_info;
				
				ArrayList<String> lstVideoURL = new ArrayList<String>();
				String server = String.format(KalaOKProtocol.SERVER_URL_FMT, KalaOKProtocol.SERVER_HOST);
				lstVideoURL.add(server + "/mobile/iptv_ts/112304000038.ts");
				lstVideoURL.add(server + "/mobile/iptv_ts/112304000582.ts");
				lstVideoURL.add(server + "/mobile/iptv_ts/112304000579.ts");
				lstVideoURL.add(server + "/mobile/iptv_ts/112304000594.ts");
				lstVideoURL.add(server + "/mobile/iptv_ts/112304000585.ts");
				lstVideoURL.add(server + "/mobile/iptv_ts/112304000588.ts");
				lstVideoURL.add(server + "/mobile/iptv_ts/112304000589.ts");
				lstVideoURL.add(server + "/mobile/iptv_ts/112304000591.ts");
				lstVideoURL.add(server + "/mobile/iptv_ts/112304000592.ts");
				lstVideoURL.add(server + "/mobile/iptv_ts/112304000593.ts");
				
				// Math.random() lies in [0,1), so with ten entries the index is 0 to 9, e.g. 0.57
				// × 10 gives 5.
				int videoIndex = (int) (Math.random() * lstVideoURL.size());								
				// The server's stereo URL is overwritten, while the single-track URL stays as
				// received.
				this.m_song.stero_media_url=lstVideoURL.get(videoIndex);
				
				this.playSong();
			} else {
				CommonUI.showHintLong(this, "网络异常，请稍后试试！");
			}
		}
	}

	@Override
	public void onException(int what, Exception e) {
		// Network failures get the same hint as a bad result.
		CommonUI.hideProgressView();
		CommonUI.showHintLong(this, "网络异常，请稍后试试！");
	}
}
