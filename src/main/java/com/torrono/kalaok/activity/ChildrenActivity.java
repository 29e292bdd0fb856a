/*
 * Shows a paged list of songs for one of four selectable types, a gallery of recommended images,
 * and a loop of recommended videos on a surface view. Server replies all arrive in
 * onHttpRespondContent, which tells them apart by command code. The first song-list reply starts a
 * chain: it triggers the image recommendation query, the image reply triggers the video query, and
 * the video reply starts playback. m_songListRsp holds the page the paging buttons and digit keys
 * work from, while m_recommendVideo and m_nPlayIndex drive the video loop. A clip plays only when
 * a player exists (onResume to onPause), the surface exists and the video list has arrived;
 * whichever of these comes last starts playback.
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

import java.util.ArrayList;

public class ChildrenActivity extends Activity 
						   implements OnHttpPostListener, SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener
{
	/**
	 * Last song-list reply with result 0 and a non-null song array. Null until the first such
	 * reply arrives.
	 */
	SongListQueryResponse m_songListRsp;
	/**
	 * Set when a recommendation reply's first entry has the image show type. Read by
	 * loadAsyncAllImage.
	 */
	RecommendResponse m_recommendImage;
	/**
	 * Set by any other recommendation reply. Read by playNextVideo and the surface click.
	 */
	RecommendResponse m_recommendVideo;
	
	/**
	 * Topic code sent with every song-list query. A type button changes it, and paging keeps it.
	 */
	private String m_songType = UtilityConstant.SONG_TYPE_CHILDREN_CARTOOM;
	
	/**
	 * Sent as page_row in every song-list request.
	 */
	private static final int DEFAULT_ROW_COUNT = 8;	
    private static final String TAG = "ChildrenActivity";
	/**
	 * Lets only the first song-list reply start the recommendation queries, so changing page or
	 * type does not repeat them.
	 */
	private boolean m_bFirstStart = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.children);
		
		// The selection listener shows the sing and store buttons of the selected row. The focus
		// listener hands focus back to that row when the list regains focus.
		CommonUI.setItemSelectedListener(this, R.id.lvShow, m_lOnSongItemSelectedListener);
		CommonUI.setViewOnFocusChangeListener(this, R.id.lvShow, onFocusChangeListener);
		
		loadAllOnClickListener();
		queryFrontList();
		
		// Marks the first type button, which matches the initial value of m_songType.
		CommonUI.setSelectButton(ChildrenActivity.this, R.id.btnChildren1, resids, selectedRes, unSelectedRes);
	}

	
	@Override
	protected void onPause()
	{
		super.onPause();
		// The player exists only while the activity is resumed. onResume builds it again through
		// createPlayer.
		releasePlayer();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		createPlayer();
	}
	
	protected void loadAllOnClickListener()
	{
		OnSongTypeClickListener lSong = new OnSongTypeClickListener();
		OnPageClickListener		lPage = new OnPageClickListener();
		
		CommonUI.setupViewOnClick(this, R.id.btnChildren1, lSong);
		CommonUI.setupViewOnClick(this, R.id.btnChildren2, lSong);
		CommonUI.setupViewOnClick(this, R.id.btnChildren3, lSong);
		CommonUI.setupViewOnClick(this, R.id.btnChildren4, lSong);
		
		CommonUI.setupViewOnClick(this, R.id.btnFrontPage, lPage);
		CommonUI.setupViewOnClick(this, R.id.btnNextPage, lPage);
		CommonUI.setupViewOnClick(this, R.id.btnGo, lPage);
		
		OnSwitchClickListener l = new OnSwitchClickListener();
		CommonUI.setViewOnClick(this, R.id.btnBack, l);
		CommonUI.setViewOnClick(this, R.id.btnHelp, l);
		
		// A click on the video surface opens the clip that was started last.
		CommonUI.setViewOnClick(this, R.id.svShow, new OnRecommendVideoClickListener());
	}
	
	/**
	 * Steps back one page and wraps from the first page to the last. Page 3 of 5 requests 2, page
	 * 1 of 5 requests 5, and no page info yet requests 1.
	 */
	protected void queryFrontList()
	{
		int pageCode = 1;
		if (m_songListRsp != null && m_songListRsp.pageResponse != null)
		{
			if (m_songListRsp.pageResponse.page_code <= 1)
			{
				pageCode = m_songListRsp.pageResponse.page_count;
			}
			else
			{
				pageCode = m_songListRsp.pageResponse.page_code - 1;
			}
		}
		querySongList(m_songType, pageCode);
	}
	
	/**
	 * Steps forward one page. On the last page, for example 5 of 5, it requests page 1, the same
	 * as when no reply has arrived yet.
	 */
	protected void queryNextList()
	{
		int pageCode = 1;
		if (m_songListRsp != null && m_songListRsp.pageResponse != null)
		{
			if (m_songListRsp.pageResponse.page_code < m_songListRsp.pageResponse.page_count)  
			{
				pageCode = m_songListRsp.pageResponse.page_code + 1;
			}
		}
		querySongList(m_songType, pageCode);
	}
	
	/**
	 * The user id comes from the Home model and the media format from fixed constants. This
	 * activity is passed as the listener, and the reply is handled under CMD_MUSIC_SONG_LIST_QUERY
	 * in onHttpRespondContent.
	 */
	protected void querySongList(String type, int page_code)
	{
		SongListQueryRequest req = new SongListQueryRequest();
		
		req.user_id = Home.getInstance().getHomeModel().m_user_info.user_id;
		req.topic_code = type;
		req.media_format = new GeneralMediaFormatRequest();
		req.media_format.code_speed = UtilityConstant.MEDIA_CODE_SPEED;
		req.media_format.format = UtilityConstant.MEDIA_VIDEO_DISP;
		
		req.pageRequest = new PageRequest();
		req.pageRequest.page_code = page_code;
		req.pageRequest.page_row = DEFAULT_ROW_COUNT; 
		
		// The progress view is shown only when the send returns 0. Both callbacks hide it again.
		if (Home.getInstance().getHomeInterface().MusicSongListQuery(req, this) == 0)
		{
			CommonUI.showProgressView(this);
		}
	}
	
	/**
	 * A nonzero result or a null song array leaves the list and the page label as they were.
	 * Otherwise a fresh adapter replaces the old one, and the label reads code/count, for example
	 * "2/5", or "0/0" when the reply has no page info.
	 */
	protected void updateSongList(SongListQueryResponse rsp)
	{
		do 
		{
			if (rsp.result != 0)
			{
				break;
			}
			
			if (rsp.songs_info == null)
			{
				break;
			}
			if (rsp.songs_info != null)
			{
				ChildrenAdapter adapter = new ChildrenAdapter(this);
				
				OnSongInfoItemClickListener lSongInfo = new OnSongInfoItemClickListener();
				adapter.setOnClickListener(lSongInfo, lSongInfo, lSongInfo);
				
				for (SongInfo song : rsp.songs_info)
				{
					// Uses the type current when the reply is shown, not the type that was current
					// when the query was sent.
					song.from_page = m_songType;
					adapter.add(song);
				}
				
				CommonUI.setAdapterViewAdapter(this, R.id.lvShow, adapter);
			}		
			
			String page = "0/0";
			if (rsp.pageResponse!= null)
			{
				page = String.format("%d/%d", rsp.pageResponse.page_code, rsp.pageResponse.page_count);
			}
			CommonUI.setTextViewString(this, R.id.tvPageInfo, page);
			
		} while (false);
	}

	/**
	 * Asks for image recommendations for area 1. The reply is told apart from the video reply by
	 * show_type, not by area.
	 */
	protected void queryRecommendImage()
	{
		RecommendRequest req = new RecommendRequest();
		req.recommend_page = UtilityConstant.REC_PAGE_CHILD;
		req.recommend_area = 1;
		req.type = UtilityConstant.REC_TYPE_IMAGE;
		req.resolution = UtilityConstant.SCREEN_DISP_FLAG;
		if (Home.getInstance().getHomeInterface().FormGetRecommend(req, this) == 0)
		{
			CommonUI.showProgressView(this);
		}
	}
	
	/**
	 * These three arrays run in parallel, so index i must be the same button in all of them: its
	 * view id, its selected drawable and its unselected drawable.
	 */
	private int[] resids = {R.id.btnChildren1, R.id.btnChildren2, R.id.btnChildren3, R.id.btnChildren4};
	private int[] selectedRes = {R.drawable.children_btn_1_hl, R.drawable.children_btn_2_hl, 
							R.drawable.children_btn_3_hl, R.drawable.children_btn_4_hl};
	private int[] unSelectedRes = {R.drawable.children_btn_1, R.drawable.children_btn_2, 
							R.drawable.children_btn_3, R.drawable.children_btn_4};
	
    /**
     * When the list gains focus, focus moves on to the name button of the last selected row.
     */
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
        	if (hasFocus && m_vSongSelected != null) {
        		Button btn = (Button)m_vSongSelected.findViewById(R.id.hot_commend_item_song_name_tv);
        		if (btn != null) {
        			btn.requestFocus();
        		}
        	}
        }
    };
    
    /**
     * Row view that last received selection, whose sing and store buttons are visible. Null before
     * the first selection.
     */
    View m_vSongSelected = null;
    protected android.widget.AdapterView.OnItemSelectedListener m_lOnSongItemSelectedListener = new AdapterView.OnItemSelectedListener()
	{
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
		{
			ChildrenAdapter	adapter = (ChildrenAdapter)(parent.getAdapter());
			adapter.setSelected(position);
			
			SongInfo  songInfo = adapter.getItem(position);
			if (songInfo != null)
			{
				// Hides the buttons of the previous row only when the new selection is a different
				// view, which is decided by comparing hash codes.
				if (m_vSongSelected != null && m_vSongSelected.hashCode() != view.hashCode()) {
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
					// Focus moves to the name button only inside this branch, so it moves only
					// when the row has a store button.
					Button btn = (Button)m_vSongSelected.findViewById(R.id.hot_commend_item_song_name_tv);
					if (btn != null) {
						btn.requestFocus();
					}
				}
				System.out.println("list view on item selected " + position);
			}
		}

		public void onNothingSelected(AdapterView<?> parent) 
		{
		}
	};
	
	/**
	 * Each of the four buttons sets m_songType and marks itself as selected. Any click then
	 * requests page 1, because page codes of the old type do not carry over.
	 */
	protected class OnSongTypeClickListener implements View.OnClickListener
	{
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.btnChildren1:
				m_songType = UtilityConstant.SONG_TYPE_CHILDREN_CARTOOM;
				CommonUI.setSelectButton(ChildrenActivity.this, R.id.btnChildren1, resids, selectedRes, unSelectedRes);
				break;
			case R.id.btnChildren2:
				m_songType = UtilityConstant.SONG_TYPE_CHILDREN_JUMP;
				CommonUI.setSelectButton(ChildrenActivity.this, R.id.btnChildren2, resids, selectedRes, unSelectedRes);
				break;
			case R.id.btnChildren3:
				m_songType = UtilityConstant.SONG_TYPE_CHILDREN_CUSTOM;
				CommonUI.setSelectButton(ChildrenActivity.this, R.id.btnChildren3, resids, selectedRes, unSelectedRes);
				break;
			case R.id.btnChildren4:
				m_songType = UtilityConstant.SONG_TYPE_CHILDREN_TEACH;
				CommonUI.setSelectButton(ChildrenActivity.this, R.id.btnChildren4, resids, selectedRes, unSelectedRes);
				break;
			}
			querySongList(m_songType, 1);
		}
	}
	
	/**
	 * Previous, next, or a page typed into edtPage. All three keep the current m_songType.
	 */
	protected class OnPageClickListener implements View.OnClickListener
	{
		public void onClick(View v)
		{
			if (v.getId() == R.id.btnFrontPage)
			{
				queryFrontList();
			}
			else if (v.getId() == R.id.btnNextPage)
			{
				queryNextList();
			}
			else if (v.getId() == R.id.btnGo)
			{
				String page = CommonUI.getEditTextString(ChildrenActivity.this, R.id.edtPage);
				// The text in edtPage is parsed as a decimal integer. A value that isn't a number
				// does nothing.
				int pageCode;
				try
				{
					pageCode = Integer.parseInt(page);
				}
				catch (NumberFormatException e)
				{
					return;
				}
				querySongList(m_songType, pageCode);
			}
		}
	}
	
	/**
	 * The row buttons carry their SongInfo as the view tag. A view without one does nothing.
	 */
	protected class OnSongInfoItemClickListener implements View.OnClickListener
	{
		public void onClick(View v)
		{
			if (!(v.getTag() instanceof SongInfo))
			{
				return;
			}
			SongInfo song = (SongInfo)v.getTag();
			switch (v.getId())
			{
			case R.id.hot_commend_item_sing_ibtn:
	    		// Sing adds the song to the local playing table with no server request and shows a
	    		// hint at once.
	    		Home.getInstance().getHomeModel().m_playingTable.addPlayingList(song);
	    		CommonUI.showHintLong(ChildrenActivity.this, getString(R.string.insert_playing_table_ok));
				break;
			case R.id.hot_commend_item_store_ibtn:
				// The favourite reply is handled under CMD_FAVORITE_ADD in onHttpRespondContent.
				if (Home.getInstance().getHomeInterface().FavoriteAppendSong(song.media_code, ChildrenActivity.this) == 0)
				{
					CommonUI.showProgressView(ChildrenActivity.this);
				}
				break;
			case R.id.hot_commend_item_song_name_tv:
				HomeController.showPlayFromSongInfo(ChildrenActivity.this, song);
				break;
			}
		}
	}
	
	/**
	 * Asks for video recommendations for area 2. Unlike the image query, it shows no progress
	 * view, though onHttpRespondContent still hides one.
	 */
	protected void queryRecommendVideo()
	{
		RecommendRequest req = new RecommendRequest();
		req.recommend_page = UtilityConstant.REC_PAGE_CHILD;
		req.recommend_area = 2;
		req.type = UtilityConstant.REC_TYPE_VIDEO;
		req.resolution = UtilityConstant.SCREEN_DISP_FLAG;
		Home.getInstance().getHomeInterface().FormGetRecommend(req, this);
	}
	
	/**
	 * Looks up the gallery item whose tag matches the loaded image and gives it the bitmap as its
	 * focused image, only when the item is an ImageStatusView.
	 */
	protected class OnAsyncLoadFocusedImageCallBack implements AsyncLoadImage.CallBack
	{
		@Override
		public void onLoaded(Bitmap bitmap, Object tag)
		{
			Gallery gv = (Gallery)findViewById(R.id.gvShow);
			if (gv == null)
			{
				return;
			}
			
			View vItem = gv.findViewWithTag(tag);
			if (vItem == null)
			{
				return;
			}
			
			if (vItem instanceof ImageStatusView)
			{
				((ImageStatusView)vItem).setFocusedImage(bitmap);
				((ImageStatusView)vItem).setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}
	
    /**
     * Passed to RecommendImageViewAdapter. The loaded bitmap becomes the background of the gallery
     * view whose tag matches, and it is dropped when no view carries that tag.
     */
    protected AsyncLoadImage.CallBack OnAsyncLoadImageCallBack = new AsyncLoadImage.CallBack()
	{
		@Override
		public void onLoaded(Bitmap bitmap, Object tag)
		{
			Gallery gv = (Gallery)findViewById(R.id.gvShow);
			if (gv == null)
			{
				return;
			}
			
			View vItem = gv.findViewWithTag(tag);
			if (vItem == null)
			{
				return;
			}
			
			if (vItem instanceof ImageView)
			{
				((ImageView)vItem).setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		}
	};
	
	/**
	 * Does nothing until an image reply has arrived. The gallery starts on the middle entry: 5
	 * entries select index 2, and 4 entries also select index 2.
	 */
	protected void loadAsyncAllImage()
	{
		if (m_recommendImage == null || m_recommendImage.recommend_info == null)
		{
			return;
		}
		
		RecommendImageViewAdapter adapter = new RecommendImageViewAdapter(this, 
				OnAsyncLoadImageCallBack, R.drawable.children_recommend_item_def);
		
		for (RecommendInfo info : m_recommendImage.recommend_info)
		{
			adapter.add(info);
		}
		
		Gallery gl = (Gallery)findViewById(R.id.gvShow);
		if (gl != null)
		{
			gl.setAdapter(adapter);
			gl.setOnItemClickListener(new OnRecommendItemClick());
			gl.setSelection(m_recommendImage.recommend_info.length / 2);
		}
	}
	
	protected class OnRecommendItemClick implements android.widget.AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			// The adapter is cast to RecommendImageViewAdapter, which is what loadAsyncAllImage
			// installs on the gallery.
			RecommendImageViewAdapter adapter = (RecommendImageViewAdapter)parent.getAdapter();
			RecommendInfo info = adapter.getItem(position);
			
			HomeController.showPlayFromRecommend(ChildrenActivity.this, info, UtilityConstant.REC_PAGE_CHILD);
		}
	}
	 
	/**
	 * Every reply first hides the progress view. The do-while(false) lets each branch stop with
	 * break.
	 */
	@Override
	public void onHttpRespondContent(int what, int code, String content) 
	{
		do 
		{
			CommonUI.hideProgressView();
			
			if (what == KalaOKProtocol.CMD_MUSIC_SONG_LIST_QUERY)
			{
				SongListQueryResponse rsp = new SongListQueryResponse();
				
				int error = JSONParser.parse(content, rsp);
				if (error != 0)
				{
					Log.i(ChildrenActivity.class.getName(), "CMD_MUSIC_SONG_LIST_QUERY error:" + error);
					break;
				}
				
				// Only a reply that replaces the list on screen replaces the page the paging and
				// digit keys read.
				if (rsp.result == 0 && rsp.songs_info != null)
				{
					m_songListRsp = rsp;
				}
				// Called even when result is nonzero. updateSongList then returns without changing
				// the screen.
				updateSongList(rsp);
				// Cleared only after a parsed song-list reply, so a failed first query still lets
				// a later reply start the recommendation chain.
				if (m_bFirstStart)
				{
					m_bFirstStart = false;
					queryRecommendImage();
				}
				
				break;
			}
			else if (KalaOKProtocol.CMD_FAVORITE_ADD == what)
			{
				CommonUI.showFavoriteAddHint(this, content, getString(R.string.favorite_add_success));
				break;
			}
			
			if (what == KalaOKProtocol.CMD_FORM_RECOMMEND)
			{
				RecommendResponse rsp = new RecommendResponse();
				int error = JSONParser.parse(content, rsp);
				if (error != 0 || 
						rsp.result != 0 ||
						rsp.recommend_info == null)
				{
					break;
				}
				
				if (rsp.recommend_info.length == 0)
				{
					break;
				}
				
				// The whole reply is classed by its first entry, so a mixed reply follows the type
				// of entry 0.
				String showType = rsp.recommend_info[0].show_type;
				
				if (UtilityConstant.REC_TYPE_IMAGE.equalsIgnoreCase(showType))
				{
					// These two lists are filled and then dropped. Only m_recommendImage is used
					// later, by loadAsyncAllImage.
					ArrayList<String> lstUnfocus = new ArrayList<String>();
					ArrayList<String> lstFocus = new ArrayList<String>();
					for (RecommendInfo info : rsp.recommend_info)
					{
						lstUnfocus.add(info.element);
						// An entry without properties adds null.
						lstFocus.add(info.hashProperty == null ? null : info.hashProperty.get(UtilityConstant.REC_PRT_FOCUS_IMAGE));
					}
					m_recommendImage = rsp;
					
					loadAsyncAllImage();
					// Running the video query here makes it follow the image reply, never run
					// alongside it.
					queryRecommendVideo();
				}
				else 
				{
					m_recommendVideo = rsp;
					// Marks that the video list has arrived, so surfaceCreated can start playback
					// if the surface appears later.
					m_mediaPrepared = true;
					playNextVideo();
				}
				
				break;
			}
		} while (false);
	}

	@Override
	public void onException(int what, Exception e) 
	{
		// Only hides the progress view. No query is retried, and m_bFirstStart keeps its value.
		CommonUI.hideProgressView();
	}
	
	/**
	 * Null while paused. releasePlayer clears it.
	 */
	MusicPlayer	m_mediaPlayer = null;
	/**
	 * True between surfaceCreated and surfaceDestroyed.
	 */
	boolean		m_surfacePrepared = false;
	boolean		m_mediaPrepared = false;
	/**
	 * releasePlayer nulls the field in onPause, so onResume normally builds a new player here. The
	 * new player gets the holder callback plus the completion and info listeners.
	 */
	protected void createPlayer()
	{
		if (m_mediaPlayer != null)
		{
			m_mediaPlayer.release();
			
		}
		else
		{
			m_mediaPlayer = new MusicPlayer();
			SurfaceView sv = (SurfaceView)findViewById(R.id.svShow);
			SurfaceHolder sh = sv.getHolder();
			
			sh.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			sh.addCallback(this);
			
			m_mediaPlayer.setOnCompletionListener(this);
			m_mediaPlayer.setOnInfoListener(this);
			// A surface that outlived the pause gets no new surfaceCreated, so the new player
			// takes it here.
			if (m_surfacePrepared)
			{
				surfaceCreated(sh);
			}
		}
	}
	
	/**
	 * Stops and releases the player, then nulls the field so playNextVideo and surfaceCreated skip
	 * it while paused.
	 */
	protected void releasePlayer()
	{
		if (m_mediaPlayer != null)
		{
			m_mediaPlayer.stop();
			m_mediaPlayer.release();
			
			m_mediaPlayer = null;
		}
	}
	
	/**
	 * Index of the last clip started, counting up without limit. playNextVideo and the surface
	 * click reduce it modulo the list length.
	 */
	int	m_nPlayIndex = -1;
	protected void playNextVideo()
	{
		if (m_recommendVideo == null ||
				m_recommendVideo.recommend_info == null ||
				m_recommendVideo.recommend_info.length <= 0)
		{
			return;
		}
		
		// The next index after m_nPlayIndex, so the first call (index -1) plays item 0 and later
		// calls wrap around. With 3 videos, successive plays show items 0, 1, 2, 0 and so on.
		// Math.max guards against a negative remainder.
		int index = Math.max(0, (m_nPlayIndex + 1) % m_recommendVideo.recommend_info.length);
		RecommendInfo info = m_recommendVideo.recommend_info[index];
		
		String urlVideo = info.element;
		if (m_mediaPlayer != null)
		{
			if (m_mediaPlayer.isPlaying())
			{
				m_mediaPlayer.stop();
			}
			
			// Without a surface, this only stops the old clip, and m_nPlayIndex stays, so the
			// same entry plays once the surface exists.
			if (m_surfacePrepared)
			{
				m_nPlayIndex++;
				m_mediaPlayer.play(urlVideo);
			}
		}
	}

	/**
	 * Each clip that finishes starts the next one, so the recommendations loop without end.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) 
	{
		playNextVideo();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
		// Set before the play call so that playNextVideo, reached through m_mediaPrepared, sees
		// the surface as ready.
		m_surfacePrepared = true;
		if (m_mediaPlayer != null)
		{
			m_mediaPlayer.setHolder(holder);
		}
		
		if (m_mediaPrepared)
		{
			playNextVideo();
		}
	}

	/**
	 * Clearing the flag makes playNextVideo stop the current clip without starting another until
	 * the surface returns.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		m_surfacePrepared = false;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		Log.i("Key_Code", "key_code:" + keyCode);
		// While the page box has focus, digits are typed into it rather than used to pick songs.
		if (CommonUI.getViewFocus(this, R.id.edtPage))
		{
			return super.onKeyUp(keyCode, event);
		}
		
		// Before the song list arrives the digit keys have nothing to play.
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9
				&& (m_songListRsp == null || m_songListRsp.songs_info == null))
		{
			return super.onKeyUp(keyCode, event);
		}
		
		// digit keys 1-9 play the matching song of the page, 0 plays the tenth
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_0:
			if (m_songListRsp.songs_info.length > 9)
			{
				HomeController.showPlayFromSongInfo(this, m_songListRsp.songs_info[9]);
			}
			break;
		case KeyEvent.KEYCODE_1:
			if (m_songListRsp.songs_info.length > 0)
			{
				HomeController.showPlayFromSongInfo(this, m_songListRsp.songs_info[0]);
			}
			break;
		case KeyEvent.KEYCODE_2:
			if (m_songListRsp.songs_info.length > 1)
			{
				HomeController.showPlayFromSongInfo(this, m_songListRsp.songs_info[1]);
			}
			break;
		case KeyEvent.KEYCODE_3:
			if (m_songListRsp.songs_info.length > 2)
			{
				HomeController.showPlayFromSongInfo(this, m_songListRsp.songs_info[2]);
			}
			break;
		case KeyEvent.KEYCODE_4:
			if (m_songListRsp.songs_info.length > 3)
			{
				HomeController.showPlayFromSongInfo(this, m_songListRsp.songs_info[3]);
			}
			break;
		case KeyEvent.KEYCODE_5:
			if (m_songListRsp.songs_info.length > 4)
			{
				HomeController.showPlayFromSongInfo(this, m_songListRsp.songs_info[4]);
			}
			break;
		case KeyEvent.KEYCODE_6:
			if (m_songListRsp.songs_info.length > 5)
			{
				HomeController.showPlayFromSongInfo(this, m_songListRsp.songs_info[5]);
			}
			break;
		case KeyEvent.KEYCODE_7:
			if (m_songListRsp.songs_info.length > 6)
			{
				HomeController.showPlayFromSongInfo(this, m_songListRsp.songs_info[6]);
			}
			break;
		case KeyEvent.KEYCODE_8:
			if (m_songListRsp.songs_info.length > 7)
			{
				HomeController.showPlayFromSongInfo(this, m_songListRsp.songs_info[7]);
			}
			break;
		case KeyEvent.KEYCODE_9:
			if (m_songListRsp.songs_info.length > 8)
			{
				HomeController.showPlayFromSongInfo(this, m_songListRsp.songs_info[8]);
			}
			break;
		// Same action as the next-page button, wrapping from the last page to page 1.
		case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
			queryNextList();
			break;
		default:
			break;
		}
		// Every key, handled or not, still goes to the default handling.
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Switches layoutBuffer through setViewGone at buffering start (true) and buffering end
	 * (false). Codes 1005 and 1006 are handled the same way, and 1005 chooses by isPrepared.
	 * Returning false reports the event as not handled.
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra)
	{
		Log.v(TAG, "OnInfo what: " + what + ", extra: " + extra);
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
		{
			CommonUI.setViewGone(this, R.id.layoutBuffer, true);
		}
		else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
		{
			CommonUI.setViewGone(this, R.id.layoutBuffer, false);
		}
		
		if (what == 1005)
		{
			if (m_mediaPlayer.isPrepared())
			{
				CommonUI.setViewGone(this, R.id.layoutBuffer, true);
			}
			else
			{
				CommonUI.setViewGone(this, R.id.layoutBuffer, false);
			}
		}
		else if (what == 1006)
		{
			CommonUI.setViewGone(this, R.id.layoutBuffer, false);
		}
		return false;
	}
	
	/**
	 * Opens the clip started last. Before any clip, index -1 becomes 0 through Math.max. With 3
	 * videos and m_nPlayIndex 4, entry 1 opens.
	 */
	protected class OnRecommendVideoClickListener implements View.OnClickListener
	{
		public void onClick(View v)
		{
			if (m_recommendVideo == null ||
					m_recommendVideo.recommend_info.length <= 0)
			{
				return;
			}
			
			int index = Math.max(0, m_nPlayIndex % m_recommendVideo.recommend_info.length);
			
			HomeController.showPlayFromRecommend(ChildrenActivity.this, 
					m_recommendVideo.recommend_info[index], UtilityConstant.REC_PAGE_CHILD);
		}
	}
	
	/**
	 * Help opens HelpActivity, and Back acts like the system back key.
	 */
	protected class OnSwitchClickListener implements View.OnClickListener
	{
		public void onClick(View v)
		{
			Activity activity = ChildrenActivity.this;
			switch (v.getId())
			{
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
