/*
 * Runs the album screen of a karaoke client, which has a newest panel and a paged topic grid. The
 * newest panel holds two recommended image lists and a looping recommended video; the grid shows
 * either one topic class or the user's favorite topics. onCreate asks for recommend area 1, and
 * each accepted recommend response sends the next request, area 2 and then the video, so only one
 * is pending at a time. Every server call names this activity as listener, and
 * onHttpRespondContent dispatches on the command id, parses the JSON into the response fields and
 * refreshes views. m_bNewest, m_bFavorite and m_type choose the panel and the query that paging
 * repeats; playback needs the player made in onResume, a ready surface (m_surfacePrepared) and a
 * received video list.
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
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.torrono.kalaok.AsyncLoadImage;
import com.torrono.kalaok.CommonUI;
import com.torrono.kalaok.Home;
import com.torrono.kalaok.R;
import com.torrono.kalaok.UtilityConstant;
import com.torrono.kalaok.adapter.AlbumAdapter;
import com.torrono.kalaok.adapter.RecommendImageViewAdapter;
import com.torrono.kalaok.communication.OnHttpPostListener;
import com.torrono.kalaok.control.HomeController;
import com.torrono.kalaok.model.FavoriteDeleteRequest;
import com.torrono.kalaok.model.FavoriteQueryRequest;
import com.torrono.kalaok.model.FavoriteQueryResponse;
import com.torrono.kalaok.model.GeneralMediaFormatRequest;
import com.torrono.kalaok.model.JSONParser;
import com.torrono.kalaok.model.KalaOKProtocol;
import com.torrono.kalaok.model.PageRequest;
import com.torrono.kalaok.model.PageResponse;
import com.torrono.kalaok.model.RecommendInfo;
import com.torrono.kalaok.model.RecommendRequest;
import com.torrono.kalaok.model.RecommendResponse;
import com.torrono.kalaok.model.TopicInfo;
import com.torrono.kalaok.model.TopicQueryRequest;
import com.torrono.kalaok.model.TopicQueryResponse;
import com.torrono.kalaok.utils.MusicPlayer;

import java.util.HashMap;

/**
 * The activity is its own HTTP listener, surface callback, and completion and info listener for
 * the player, so every event comes back to the methods below.
 */
public class AlbumActivity extends Activity implements OnHttpPostListener,
		SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {

	/**
	 * Rows per page in both topic and favorite queries, so it also sets the grid's page size.
	 */
	private static final int DEFAULT_ROW_COUNT = 8;
	private static final String TAG = "AlbumActivity";
	/**
	 * Topic class that paging and the Go button query again. It changes only when a tab with a
	 * topic class is clicked; the favorites tab leaves it as it was.
	 */
	private String m_type = UtilityConstant.TOPIC_CODE_SPECIAL_STAR;
	/**
	 * Last topic response. Its pageResponse is where queryFrontList and queryNextList find the
	 * current page.
	 */
	TopicQueryResponse m_topicInfo;
	/**
	 * Last favorite response, used for paging in the same way while m_bFavorite is true.
	 */
	FavoriteQueryResponse m_favoriteInfo;
	/**
	 * Recommend area of the request now in flight: 1 and 2 are image areas and 3 is the video. The
	 * response handler reads it to pick the target view and the next request, which is why
	 * requests are chained rather than sent together.
	 */
	private int m_nAsyncRecommend = 1;

	RecommendResponse m_recommendImage1;
	RecommendResponse m_recommendImage2;
	RecommendResponse m_recommendVideo;
	
	/**
	 * True while the recommend panel is shown. It gates video playback and disables the remote's
	 * paging keys.
	 */
	private boolean m_bNewest = true;
	/**
	 * True while the grid shows favorites; it routes paging, Go and the store button to the
	 * favorite calls.
	 */
	private boolean m_bFavorite = false;

	/**
	 * This array and the two that follow line up by index: each tab id with its highlighted and
	 * plain background.
	 */
	private int[] resids = { R.id.album_topic_newest, R.id.album_topic_star,
			R.id.album_topic_child, R.id.album_topic_classic,
			R.id.album_topic_store };
	private int[] selectedRes = { R.drawable.album_topic_left_bg_hl,
			R.drawable.album_topic_middle_bg_hl,
			R.drawable.album_topic_middle_bg_hl,
			R.drawable.album_topic_middle_bg_hl,
			R.drawable.album_topic_right_bg_hl };
	private int[] unSelectedRes = { R.drawable.album_topic_left_bg,
			R.drawable.album_topic_middle_bg,
			R.drawable.album_topic_middle_bg,
			R.drawable.album_topic_middle_bg,
			R.drawable.album_topic_right_bg };
	int m_pageCurrent = 0;

	
	/**
	 * Null between onPause and the next onResume.
	 */
	MusicPlayer m_mediaPlayer = null;
	/**
	 * Set and cleared by the surface callbacks. m_mediaPrepared becomes true once a video list has
	 * arrived.
	 */
	boolean m_surfacePrepared = false;
	boolean m_mediaPrepared = false;
	/**
	 * Index of the last video started. It is -1 before any plays, which makes the next index 0.
	 */
	int m_nPlayIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.album);

		ImageButton ibtnNewest = (ImageButton) findViewById(R.id.album_topic_newest);
		// The newest tab gets focus to match the panel that showPanel(true) opens.
		ibtnNewest.requestFocus();

		// No video list exists yet, so playNextVideo returns at once here; playback starts later
		// from the response or the surface callback.
		showPanel(true);

		loadAllOnClickListener();
		// Starts the recommend chain with area 1.
		queryRecommendImage(1);
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops and drops the player so video does not keep playing while the screen is hidden.
		releasePlayer();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, so a player exists before the first surfaceCreated
		// callback.
		createPlayer();
	}

	protected void loadAllOnClickListener( ){
		
		// One listener per group serves all its buttons and tells them apart by view id.
		OnTypeClickListener lType = new OnTypeClickListener( );
		CommonUI.setViewOnClick(this, R.id.album_topic_newest, lType);
		CommonUI.setViewOnClick(this, R.id.album_topic_star, lType);
		CommonUI.setViewOnClick(this, R.id.album_topic_child, lType);
		CommonUI.setViewOnClick(this, R.id.album_topic_classic, lType);
		CommonUI.setViewOnClick(this, R.id.album_topic_store, lType);
		
		OnPageClickListener lPage = new OnPageClickListener( ); 
		CommonUI.setViewOnClick(this, R.id.btnFrontPage, lPage);
		CommonUI.setViewOnClick(this, R.id.btnNextPage, lPage);
		CommonUI.setViewOnClick(this, R.id.btnGo, lPage);
		
		OnSwitchClickListener lSwitch = new OnSwitchClickListener( );
		CommonUI.setViewOnClick(this, R.id.btnBack, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnHelp, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnToReady, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnToPlay, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnToFavorite, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnToAllSong, lSwitch);
		
		// Tapping the video surface opens the video that is currently looping.
		CommonUI.setViewOnClick(this, R.id.svShow, new OnRecommendVideoClick( ));

	}
	
	private void enterSongList(String topic_code) {

		// The target screen reads its arguments from the global map keyed by its class name, so
		// the entry must be stored before the activity starts.
		HashMap<String, Object> hashParam = new HashMap<String, Object>();
		hashParam.put(SearchListActivity.KEY_FROM_TYPE, SearchListActivity.FROM_ALBUM_SONG);
		hashParam.put(SearchListActivity.KEY_TOPIC_CODE, topic_code);

		Home.getInstance().getHomeModel().m_globalParam.put(SearchListActivity.class.getName(), hashParam);
		HomeController.startActivity(this, SearchListActivity.class);

	}

	/**
	 * Leaving the newest panel stops the video and hides its surface. Coming back plays the next
	 * video in the list, not the stopped one, because playNextVideo moves one past m_nPlayIndex.
	 */
	protected void showPanel(boolean bNewest) {
		
		m_bNewest = bNewest;
		CommonUI.setViewVisible(this, R.id.layoutRecommend, bNewest);
		CommonUI.setViewVisible(this, R.id.layoutTopicInfo, !bNewest);

		if( bNewest){
			CommonUI.setViewVisible(this, R.id.svShow, true);
			playNextVideo();
		} else {
			stopPlay( ); 
			CommonUI.setViewVisible(this, R.id.svShow, false);
		}
	}


	protected void queryFrontList(){

		// Stays 1 when the current page is already the first, so page 1 is requested again.
		int pageCode = 1;
		
		PageResponse pageInfo = null;
		if( m_bFavorite){
			if( m_favoriteInfo != null && m_favoriteInfo.pageResponse != null)
				pageInfo = m_favoriteInfo.pageResponse;
		} else {
			if( m_topicInfo != null && m_topicInfo.pageResponse != null )
				pageInfo = m_topicInfo.pageResponse;
		}
		
		// With no previous response there is no page to step from, and nothing is sent. Example:
		// page 3 of 5 requests page 2.
		if( pageInfo != null ){
			if( pageInfo.page_code > 1 )
				pageCode = pageInfo.page_code - 1;

			if( m_bFavorite){
				queryFavorite(pageCode);
			} else {
				queryTopicList(m_type, pageCode);
			}
		}
	}
	
protected void queryNextList( ){
		
	// Stays 1 on the last page, so Next wraps to the first page. Example: 2 of 5 requests 3, but 5
	// of 5 requests 1.
	int pageCode = 1;
		PageResponse pageInfo = null;
		if( m_bFavorite){
			if( m_favoriteInfo != null && m_favoriteInfo.pageResponse != null)
				pageInfo = m_favoriteInfo.pageResponse;
		} else {
			if( m_topicInfo != null && m_topicInfo.pageResponse != null )
				pageInfo = m_topicInfo.pageResponse;
		}
		
		if( pageInfo != null ){
			if( pageInfo.page_code < pageInfo.page_count )
				pageCode = pageInfo.page_code + 1;

			if( m_bFavorite){
				queryFavorite(pageCode);
			} else {
				queryTopicList(m_type, pageCode);
			}
		}
	}

	protected void queryTopicList(String type, int pageCode) {
		TopicQueryRequest req = new TopicQueryRequest();
		req.user_id = Home.getInstance().getHomeModel().m_user_info.user_id;
		req.topic_class = type;

		req.pageRequest = new PageRequest();
		req.pageRequest.page_code = pageCode;
		req.pageRequest.page_row = DEFAULT_ROW_COUNT;

		// The progress view appears only when the call returns 0. Both onHttpRespondContent and
		// onException hide it again.
		if (Home.getInstance().getHomeInterface()
				.MusicTopicQuery(req, this) == 0)
			CommonUI.showProgressView(this);

	}

	protected void updateTopicList(TopicQueryResponse rsp) {

		// A new adapter is built for every response, so the grid's old items are replaced, not
		// appended to.
		OnAlbumImageCallBack callback = new OnAlbumImageCallBack();
		AlbumAdapter adapter = new AlbumAdapter(this, callback);
		OnTopicInfoClickListener l = new OnTopicInfoClickListener();
		adapter.setOnButtonClickListener(l, l);

		// A null topic array leaves an empty grid. The response itself must not be null: its page
		// data is read below without a check.
		if ( rsp != null&&rsp.topics_info != null) {
			for (TopicInfo object : rsp.topics_info) {
				adapter.add(object);
			}
		}

		CommonUI.setAdapterViewAdapter(this, R.id.gvShow, adapter);

		if (adapter.getCount() > 0) {
			CommonUI.setViewFocus(this, R.id.gvShow);
		}

		// Defaults shown when the response has no page data.
		String pageInfo = "0/0";
		String pageCode = "0";
		
		if( rsp.pageResponse != null ){
			
			pageCode = "" + rsp.pageResponse.page_code; 
			// Shown as code/count, e.g. "2/5". The edit box gets the page code, so Go repeats the
			// current page unless the user edits it.
			pageInfo = String.format("%s/%s", rsp.pageResponse.page_code, rsp.pageResponse.page_count);
		}
			
		CommonUI.setTextViewString(this, R.id.tvPageInfo, pageInfo);
		CommonUI.setEditTextString(this, R.id.edtPage, pageCode);
	}

	/**
	 * Bitmaps arrive after the grid is built. The target item is looked up by its tag, so an image
	 * whose item is no longer in the grid finds nothing and is dropped.
	 */
	protected class OnAlbumImageCallBack implements AsyncLoadImage.CallBack {

		@Override
		public void onLoaded(Bitmap bitmap, Object tag) {

			GridView gv = (GridView) findViewById(R.id.gvShow);
			if (gv != null) {
				View layout = gv.findViewWithTag(tag);
				if (layout != null) {
					CommonUI.setViewBackground(layout, R.id.ivAlbum, bitmap);
				}
			}

		}
	}

	// http images
	
	protected void queryRecommendImage(int area) {
		
		// Stored before sending because the response handler needs to know which area the reply
		// belongs to.
		m_nAsyncRecommend = area;
		
		RecommendRequest req = new RecommendRequest();
		req.recommend_page = UtilityConstant.REC_PAGE_SPECIAL;
		req.recommend_area = area;
		req.type = UtilityConstant.REC_TYPE_IMAGE;
		req.resolution = UtilityConstant.SCREEN_DISP_FLAG;
		
		if (Home.getInstance().getHomeInterface().FormGetRecommend(req, this) == 0)
			CommonUI.showProgressView(this);

	}

	protected void queryRecommendVideo() {
		
		// Area 3 is the video slot. Unlike the other requests, no progress view is shown, whatever
		// the call returns.
		m_nAsyncRecommend = 3;
		RecommendRequest req = new RecommendRequest();
		req.recommend_page = UtilityConstant.REC_PAGE_SPECIAL;
		req.recommend_area = 3;
		req.type = UtilityConstant.REC_TYPE_VIDEO;
		req.resolution = UtilityConstant.SCREEN_DISP_FLAG;

		Home.getInstance().getHomeInterface().FormGetRecommend(req, this);
	}

	
	
	protected class OnRecommendVideoClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// m_recommendVideo is stored only after the response check finds its list non-empty.
			// The index maps the last started video into the list: -1 % 3 is -1, and Math.max
			// turns that into 0; with 3 videos, 4 % 3 gives 1.
			if( m_recommendVideo != null && m_recommendVideo.recommend_info.length > 0){
				int index = Math.max(0, m_nPlayIndex % m_recommendVideo.recommend_info.length);
				HomeController.showPlayFromRecommend(AlbumActivity.this, m_recommendVideo.recommend_info[index], UtilityConstant.REC_PAGE_SPECIAL );
			}

		}
		
		
	}
	
	
	
	
	/**
	 * Fills images in the first recommend list. Only a tagged view that is an ImageView gets the
	 * bitmap.
	 */
	protected class OnAsyncLoadImage1CallBack implements AsyncLoadImage.CallBack {

		@Override
		public void onLoaded(Bitmap bitmap, Object tag) {

			ListView lv = (ListView) findViewById(R.id.lvRecommend);
			if (lv != null) {
				View vItem = lv.findViewWithTag(tag);

				if (vItem != null && vItem instanceof ImageView ) {
					((ImageView)vItem).setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			}
		}
	}

	/**
	 * Same lookup for the gallery of the second recommend area.
	 */
	protected class OnAsyncLoadImage2CallBack implements AsyncLoadImage.CallBack {

		@Override
		public void onLoaded(Bitmap bitmap, Object tag) {

			Gallery gv = (Gallery) findViewById(R.id.gvRecommend);
			if (gv != null) {
				View vItem = gv.findViewWithTag(tag);

				if (vItem != null && vItem instanceof ImageView ) {
					((ImageView) vItem).setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			}
		}
	}

	/**
	 * Picks the target view from m_nAsyncRecommend. Area 1 fills the list and area 2 the gallery;
	 * any other area returns without touching views. An empty or null list returns before any
	 * response is stored.
	 */
	protected void loadAsyncAllImage(RecommendResponse rsp) {
		if( rsp != null ){
			RecommendInfo[] arrRec = rsp.recommend_info;
			if( arrRec == null || arrRec.length == 0)
				return;
	
			int defItem = 0;
			AsyncLoadImage.CallBack callBack = null;
			if (m_nAsyncRecommend == 1) {
				defItem = R.drawable.special_recommend1_item_def;
				callBack = new OnAsyncLoadImage1CallBack();
				m_recommendImage1 = rsp;
			} else if (m_nAsyncRecommend == 2) {
				callBack = new OnAsyncLoadImage2CallBack();
				defItem = R.drawable.special_recommend2_item_def;
				m_recommendImage2 = rsp;
			} else {
				return;
			}
	
			RecommendImageViewAdapter adapter = new RecommendImageViewAdapter(this, callBack, defItem);
			for (RecommendInfo object : arrRec) {
				adapter.add(object);
			}
	
			// A row click enters the song search list. In the list of area 1, a click on the image
			// itself goes to the topic song view instead, through OnTopicClickListener.
			OnTopicItemClickListener l = new OnTopicItemClickListener();
			
			if( m_nAsyncRecommend == 1){
				CommonUI.setAdapterViewItemClickListener(this, R.id.lvRecommend, l);
				CommonUI.setAdapterViewAdapter(this, R.id.lvRecommend, adapter);
				CommonUI.setViewFocus(this, R.id.lvRecommend);

				adapter.setOnImageClickListener(new OnTopicClickListener( ));
			} else {
				CommonUI.setAdapterViewItemClickListener(this, R.id.gvRecommend, l);
				CommonUI.setAdapterViewAdapter(this, R.id.gvRecommend,
						adapter);
				Gallery gl = (Gallery) findViewById(R.id.gvRecommend);
				if( gl != null){
					// Starts the gallery on its middle item, e.g. item 3 of 7.
					gl.setSelection(adapter.getCount()/2);
				}
			}
		}
	}
	
	protected  class OnTypeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			boolean bShowNewPanel = false;
			// Reset on every tab click, so only the store tab switches the grid to favorites.
			m_bFavorite = false;
			String type = "";
			
			switch (v.getId()) {
			case R.id.album_topic_newest:
				bShowNewPanel = true;
				CommonUI.setViewFocus(AlbumActivity.this, R.id.lvRecommend);
				break;
			case R.id.album_topic_star:
				type = UtilityConstant.TOPIC_CODE_SPECIAL_STAR;
				break;
			case R.id.album_topic_child:
				type = UtilityConstant.TOPIC_CODE_SPECIAL_CHILD;
				break;
			case R.id.album_topic_classic:
				type = UtilityConstant.TOPIC_CODE_SPECIAL_RECALL;
				break;
			case R.id.album_topic_store:
				m_bFavorite = true;
				break;   
			}

			// Runs before the query so the panel switch is visible while the request is pending.
			showPanel(bShowNewPanel);
			
			if( m_bFavorite ){
				queryFavorite( 1 );
			} else if( type.length( ) > 0 ){
				// Updated only for topic tabs. Favorites paging ignores m_type and uses
				// m_bFavorite.
				m_type = type;
				
				queryTopicList( m_type, 1);
			}
		}

	}
	
	
	protected class OnPageClickListener implements View.OnClickListener {

		@Override
		public void onClick( View v) {

			if (v.getId() == R.id.btnFrontPage) { // 上一页
					queryFrontList( );
			} else if (v.getId() == R.id.btnNextPage) // 下一页
					queryNextList( );
			else if (v.getId() == R.id.btnGo) {// go

					int pageCode;
					try {
						// Input that is not a number does nothing. Any integer, even 0 or one past
						// the page count, is sent as typed.
						pageCode = Integer.parseInt(CommonUI.getEditTextString(AlbumActivity.this, R.id.edtPage));
					} catch (NumberFormatException e) {
						return;
					}
					
					if( m_bFavorite)
						queryFavorite(pageCode);
					else
						queryTopicList( m_type, pageCode);
			}
		}
	}
	
/**
 * Routes the bottom navigation buttons to other screens; the back button uses the normal back
 * handling.
 */
protected class OnSwitchClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {

		Activity activity = AlbumActivity.this;
		switch (v.getId()) {
		case R.id.btnHelp:
			HomeController.startActivity(activity, HelpActivity.class);
			break;
		case R.id.btnBack:
			activity.onBackPressed();
			break;
		case R.id.btnToReady:
			HomeController.startActivity(activity, OrderedSongActivity.class);
			break;
		case R.id.btnToPlay:
			HomeController.startActivity(activity, PlayMusicActivity.class);
			break;
		case R.id.btnToFavorite:
			HomeController.startActivity(activity, PrivateListActivity.class);
			break;
		case R.id.btnToAllSong:
			HomeController.startActivity(activity, AllMusicActivity.class);
			break;
		default:
			break;
		}
	}
}
	
	protected class OnTopicItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// Items carry their RecommendInfo as tag. The topic id is read from its property map
			// under the topic key.
			if (view.getTag() instanceof RecommendInfo) {
				RecommendInfo info = (RecommendInfo) view.getTag();
				if( info != null && info.hashProperty != null ){
					String topic_id = info.hashProperty.get(UtilityConstant.REC_PRT_TOPIC);

					enterSongList(topic_id);
				}
			}
		}
	}

	/**
	 * Shared by the store button and the album image of each grid item; the tag holds the item's
	 * position in the grid adapter.
	 */
	protected class OnTopicInfoClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getTag() instanceof Integer) {
				GridView gv = (GridView) findViewById(R.id.gvShow);
				if (gv != null && gv.getAdapter() instanceof AlbumAdapter) {
					// The tag is known to be an Integer, so parsing its string cannot throw.
					int position = Integer.parseInt(v.getTag().toString());
					AlbumAdapter adapter = (AlbumAdapter) gv.getAdapter();

					// Skips positions that are no longer in the current adapter, e.g. after a
					// response has replaced the grid.
					if (adapter.getCount() > position) {
						TopicInfo object = adapter.getItem(position);
						if (object != null) {
							switch (v.getId()) {
							case R.id.album_item_store:{
								
								// In favorites mode the store button removes the topic; otherwise
								// it adds it. A delete reply reloads page 1 of the favorites.
								if( m_bFavorite ){
									FavoriteDeleteRequest req = new FavoriteDeleteRequest( );
									req.user_id = Home.getInstance().getHomeModel().m_user_info.user_id;
									req.fav_code = object.topic_code;
									req.type = UtilityConstant.FAV_TYPE_TOPIC;
									if( Home.getInstance().getHomeInterface().FavoriteDelete(req, AlbumActivity.this) == 0 )
										CommonUI.showProgressView(AlbumActivity.this);
								} else {
									if (Home.getInstance().getHomeInterface()
										.FavoriteAppendTopic(object.topic_code,
												AlbumActivity.this) == 0) {
									CommonUI.showProgressView(AlbumActivity.this);
									}
								}
								break;
							}
							case R.id.ivAlbum: {
								enterSongList(object.topic_code);
								break;
							}
							}
						}
					}
				}
			}
		}
	}
	
	
	protected class OnTopicClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			if (v.getTag() instanceof RecommendInfo) {
				// Opens the topic's songs directly, marked as coming from this screen's recommend
				// page.
				RecommendInfo info = (RecommendInfo) v.getTag();
				if( info != null && info.hashProperty != null ){
					String topic_id = info.hashProperty.get(UtilityConstant.REC_PRT_TOPIC);

					HomeController.showSongFromTopic(AlbumActivity.this, topic_id, UtilityConstant.REC_PAGE_SPECIAL);
				}
			}
		}
	}
	

	protected void queryFavorite( int pageCode){
		
		// Asks for favorite topics only, with the same page size as topic queries plus the media
		// format fields.
		FavoriteQueryRequest req = new FavoriteQueryRequest( );
		req.user_id = Home.getInstance().getHomeModel().m_user_info.user_id;
		req.type = UtilityConstant.FAV_TYPE_TOPIC;
		 
		req.pageRequest = new PageRequest( );
		req.pageRequest.page_code = pageCode;
		req.pageRequest.page_row = DEFAULT_ROW_COUNT;
		
		req.media_format = new GeneralMediaFormatRequest( );
		req.media_format.code_speed = UtilityConstant.MEDIA_CODE_SPEED;
		req.media_format.format = UtilityConstant.MEDIA_VIDEO_DISP;
		
		if( Home.getInstance().getHomeInterface().FavoriteQuery(req, this) == 0)
			CommonUI.showProgressView(this);
		
	}
	
	protected void updateFavoriteList( FavoriteQueryResponse rsp ){
		

		OnAlbumImageCallBack callback = new OnAlbumImageCallBack();
		AlbumAdapter adapter = new AlbumAdapter(this, callback);
		OnTopicInfoClickListener l = new OnTopicInfoClickListener();
		adapter.setOnButtonClickListener(l, l);
		// Same as updateTopicList, except that the store button shows a delete image; a null
		// response here just leaves an empty grid with 0/0.
		adapter.setFavoriteImage(R.drawable.favorite_delete_selector);

		if (rsp != null && rsp.topics_info != null) {
			for (TopicInfo object : rsp.topics_info) {
				adapter.add(object);
			}
		}

		CommonUI.setAdapterViewAdapter(this, R.id.gvShow, adapter);

		if (adapter.getCount() > 0) {
			CommonUI.setViewFocus(this, R.id.gvShow);
		}
		
		String pageInfo = "0/0";
		String pageCode = "0";
		
		if(  rsp != null && rsp.pageResponse != null ){
			pageInfo = String.format("%s/%s", rsp.pageResponse.page_code, rsp.pageResponse.page_count);
			pageCode = ""  + rsp.pageResponse.page_code;
		}
			
		CommonUI.setTextViewString(this, R.id.tvPageInfo, pageInfo);
		CommonUI.setEditTextString(this, R.id.edtPage, pageCode);

	}

	// --------------------------------
	// http content

	@Override
	public void onHttpRespondContent(int what, int code, String content) {

		// Hidden first for every reply, so each finished request clears the progress view.
		CommonUI.hideProgressView();
		
		if (KalaOKProtocol.CMD_MUSIC_TOPIC_QUERY == what) {
			
			// Assigned before parsing, so a failed parse still replaces the previous response, and
			// paging then reads this one.
			m_topicInfo = new TopicQueryResponse( );
			int ErrorCode = JSONParser.parse(content, m_topicInfo);

			if (ErrorCode != 0) {
				Log.e(AlbumActivity.class.getName(), "topic list error:" + ErrorCode);
			} else {
				updateTopicList(m_topicInfo);
			}
		} else if (what == KalaOKProtocol.CMD_FORM_RECOMMEND) {

			Log.i("TAG", "recommend info:" + content);
			
			RecommendResponse rsp = new RecommendResponse( );
			
			int ErrorCode = JSONParser.parse(content, rsp);
			// A rejected reply returns before the chain step below, so no later recommend area is
			// requested.
			if (ErrorCode != 0 || rsp.result != 0 || rsp.recommend_info == null || rsp.recommend_info.length == 0)
				return;
			
			// The first item's show type decides whether the whole reply is treated as images or
			// as the video list.
			if(UtilityConstant.REC_TYPE_IMAGE.equalsIgnoreCase(rsp.recommend_info[0].show_type) )
				loadAsyncAllImage( rsp );
			else {
				m_recommendVideo = rsp;
				// Lets surfaceCreated start playback later if the surface is not ready yet.
				m_mediaPrepared = true;
				playNextVideo( );
			}
			
			// Area 1 leads to area 2, and area 2 leads to the video; the video reply ends the
			// chain.
			if( m_nAsyncRecommend == 1)
				this.queryRecommendImage(2);
			else if( m_nAsyncRecommend == 2 )
				this.queryRecommendVideo();
		}  else if(KalaOKProtocol.CMD_FAVORITE_ADD == what){
			
			CommonUI.showFavoriteAddHint(this, content, getString(R.string.favorite_topic_add_success));
			
			
		} else if(KalaOKProtocol.CMD_FAVORITE_DELETE == what){
			
			
			// Whatever the delete reply says, page 1 of the favorites is reloaded.
			queryFavorite( 1 );
		} else if(KalaOKProtocol.CMD_FAVORITE_QUERY == what){
			
			m_favoriteInfo = new FavoriteQueryResponse( );
			int ErrorCode = JSONParser.parse(content, m_favoriteInfo);
			if (ErrorCode != 0) {
				Log.e(AlbumActivity.class.getName(), "favorite list error:" + ErrorCode);
			} else {
				// A nonzero result is logged and leaves the grid as it was.
				if( m_favoriteInfo.result != 0){
					Log.e(AlbumActivity.class.getName(), "favorite list result:" + m_favoriteInfo.result);
				} else {
					updateFavoriteList(m_favoriteInfo);
				}
			}
		}
	}

	@Override
	public void onException(int what, Exception e) {
		
		// Only the progress view is cleared; a failed recommend request does not continue the
		// chain.
		CommonUI.hideProgressView();

	}
	
	
	

	protected void createPlayer() {

		// After releasePlayer the field is null, so each resume builds a new player and registers
		// the callbacks again.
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

	protected void releasePlayer() {

		if (m_mediaPlayer != null) {
			m_mediaPlayer.stop();
			m_mediaPlayer.release();
			// Once this is null, playNextVideo and surfaceCreated skip the player until onResume
			// creates a new one.
			m_mediaPlayer = null;
		}
	}

	protected void playNextVideo() {

		// Plays only with a non-empty video list while the newest panel is shown.
		if(!( m_recommendVideo != null && m_recommendVideo.recommend_info!=null && m_recommendVideo.recommend_info.length > 0 && m_bNewest))
			return;
		
		// The next index after m_nPlayIndex, which starts at -1, so the first call plays index 0. The
		// modulo wraps around the list, e.g. with 3 videos the indices go 0, 1, 2, 0. Math.max
		// keeps the index at 0 or above if the counter ever goes negative.
		int index = Math.max(0, (m_nPlayIndex + 1) % m_recommendVideo.recommend_info.length);
		RecommendInfo info = m_recommendVideo.recommend_info[index];
		
		String urlVideo = info.element;
		
		// The index advances only when a video plays, so the first one still plays once the
		// surface or player is ready.
		if (m_surfacePrepared && m_mediaPlayer != null) {
			m_nPlayIndex++;
			m_mediaPlayer.play(urlVideo);
		}
	}

	protected void stopPlay( ){
		
		if( m_mediaPlayer != null )
			m_mediaPlayer.stop( );
		
		// Puts the buffer overlay in the same state as at buffering end.
		CommonUI.setViewGone(this, R.id.layoutBuffer, false);
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {

		// Keeps the loop going; the modulo in playNextVideo wraps back to the first video.
		playNextVideo( );
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		// The player needs the holder before play. If the video list came first, playback starts
		// here.
		m_surfacePrepared = true;
		if (m_mediaPlayer != null)
			m_mediaPlayer.setHolder(holder);

		if ( m_mediaPrepared) {
			playNextVideo();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Keeps playNextVideo from playing onto a surface that is gone.
		m_surfacePrepared = false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		Log.i("Key_Code", "key_code:"+ keyCode);
		// In the newest panel, keys get only the default handling. In the grid they also page the
		// list, and the default handling still runs in both cases.
		if( m_bNewest == true)
			return super.onKeyUp(keyCode, event);
		
		// page up / page down keys of the remote
		switch( keyCode){
		
		case KeyEvent.KEYCODE_3:
			queryFrontList( );
			break;
		case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
			queryNextList( );
			break;
		}
		
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Buffering start and end toggle the buffer overlay.
        Log.v(TAG, "OnInfo what: " + what + ", extra: " + extra);
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
        	CommonUI.setViewGone(this, R.id.layoutBuffer, true);
        	
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            CommonUI.setViewGone(this, R.id.layoutBuffer, false);
        }

        // Two more codes are handled: for 1005 the overlay follows whether the player reports
        // itself prepared, and 1006 clears it like buffering end. Returning false reports every
        // info event as not handled.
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
