/*
 * Runs the home screen: three recommendation image tiles, a looping recommendation video, a
 * marquee text, and buttons or digit keys that open other screens through HomeController. On
 * create it logs in through the shared Home singleton with the device id, and each reply in
 * onHttpRespondContent starts the next request, in the order login, images, video, text. Tiles
 * show bitmaps from two maps keyed 1 to 3, swapped on focus and overwritten by downloads. Video
 * starts only once both the video list and a live surface exist, and the player lives from
 * onResume to onPause.
 */
package com.torrono.kalaok;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.torrono.kalaok.activity.AlbumActivity;
import com.torrono.kalaok.activity.AllMusicActivity;
import com.torrono.kalaok.activity.ChildrenActivity;
import com.torrono.kalaok.activity.ChorusActivity;
import com.torrono.kalaok.activity.ClassicActivity;
import com.torrono.kalaok.activity.ConcertActivity;
import com.torrono.kalaok.activity.HelpActivity;
import com.torrono.kalaok.activity.HotCommendActivity;
import com.torrono.kalaok.activity.OrderedSongActivity;
import com.torrono.kalaok.activity.PrivateListActivity;
import com.torrono.kalaok.activity.SingerActivity;
import com.torrono.kalaok.activity.SpellActivity;
import com.torrono.kalaok.activity.starRadioActivity;
import com.torrono.kalaok.communication.OnHttpPostListener;
import com.torrono.kalaok.control.HomeController;
import com.torrono.kalaok.model.JSONParser;
import com.torrono.kalaok.model.KalaOKProtocol;
import com.torrono.kalaok.model.LoginAutoRequest;
import com.torrono.kalaok.model.RecommendInfo;
import com.torrono.kalaok.model.RecommendRequest;
import com.torrono.kalaok.model.RecommendResponse;
import com.torrono.kalaok.model.UserInfo;
import com.torrono.kalaok.utils.MusicPlayer;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpStatus;

public class HomeActivity extends Activity implements OnHttpPostListener
	, SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {

	private static final String TAG = "HomeActivity";
	/**
	 * Cleared on the first video list reply, so the marquee text is requested once per activity
	 * instance and not on later video replies.
	 */
	private boolean m_bFirstStart = true;
	/**
	 * One listener serves every home button and dispatches on the clicked view id; middle buttons
	 * 1 to 7 open the same screens as digit keys 1 to 7 in onKeyUp.
	 */
	private View.OnClickListener m_lOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnHelp:
				HomeController.startActivity(HomeActivity.this, HelpActivity.class);
				break;
			case R.id.btnBack:
                onBackPressed();
				break;
			case R.id.btnHomeBotton_1:
			    HomeController.startActivity(HomeActivity.this, ChorusActivity.class);
			    break;
			case R.id.btnHomeBotton_2:
			    HomeController.startActivity(HomeActivity.this, starRadioActivity.class);
			    break;
			case R.id.btnHomeBotton_3:
			    HomeController.startActivity(HomeActivity.this, ChildrenActivity.class);
			    break;
			case R.id.btnHomeBotton_4:
			    HomeController.startActivity(HomeActivity.this, AlbumActivity.class);
			    break;
			case R.id.btnHomeBotton_5:
			    HomeController.startActivity(HomeActivity.this, ClassicActivity.class);
			    break;
			case R.id.btnHomeMiddle_1:
			    HomeController.startActivity(HomeActivity.this, HotCommendActivity.class);
			    break;
			case R.id.btnHomeMiddle_2:
			    HomeController.startActivity(HomeActivity.this, ConcertActivity.class);
			    break;
			case R.id.btnHomeMiddle_3:
			    HomeController.startActivity(HomeActivity.this, SingerActivity.class);
			    break;
			case R.id.btnHomeMiddle_4:
			    HomeController.startActivity(HomeActivity.this, SpellActivity.class);
			    break;
			case R.id.btnHomeMiddle_5:
			    HomeController.startActivity(HomeActivity.this, AllMusicActivity.class);
			    break;
			case R.id.btnHomeMiddle_6:
			    HomeController.startActivity(HomeActivity.this, PrivateListActivity.class);
			    break;
			case R.id.btnHomeMiddle_7:
			    HomeController.startActivity(HomeActivity.this, OrderedSongActivity.class);
			    break;
		    default:
		        break;
			}
		}
	};
	
	/**
	 * Last image recommendation reply, read by the tile click listener by tile position; it stays
	 * null until that reply arrives, and clicks before then are ignored.
	 */
	protected RecommendResponse m_recommendImage;
	protected RecommendResponse m_recommendVideo;
	protected View.OnFocusChangeListener m_OnActivityImageChangeListener = 
	        new View.OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                SwitchActivityImage(v.getId(), hasFocus);
            }
        };
    /**
     * Hands each downloaded bitmap back with its tag, which the callbacks below parse as the tile
     * key.
     */
    protected AsyncLoadImage m_asyncLoadImage = new AsyncLoadImage(this);
    /**
     * Maps tile key 1 to 3 to a bitmap, holding bundled drawables first and then downloaded ones.
     */
    protected HashMap<Integer, Bitmap> m_lstBmpUnfocus = new HashMap<Integer, Bitmap>();
    protected HashMap<Integer, Bitmap> m_lstBmpFocused = new HashMap<Integer, Bitmap>();
    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before loadContentView, since every findViewById there and in the
		// listener setup needs the inflated views.
		setContentView(R.layout.home);
		loadContentView();
		loadAllClickListener();
	}
	
	private void loadContentView() {
	    // Tiles get their bundled images before any network request, so they show something even
	    // if login or the image query fails.
	    loadDefaultActivityImage();
	    getDisplayMetrics();
	    SurfaceView home_mv_sfv = (SurfaceView)findViewById(R.id.home_mv_sfv);
	    ImageView ivRecommend3 = (ImageView)findViewById(R.id.home_activity_3);
	    ImageView ivRecommend1 = (ImageView)findViewById(R.id.home_activity_1);
	    // The surface and the third tile name each other as left and right neighbours, so D-pad
	    // focus moves between them both ways.
	    if(home_mv_sfv != null){
	    	home_mv_sfv.setNextFocusLeftId(R.id.home_activity_3);
	    	home_mv_sfv.setNextFocusDownId(R.id.btnHomeMiddle_7);
	    }
	    if(ivRecommend3 != null){
	    	ivRecommend3.setNextFocusRightId(R.id.home_mv_sfv);
	    }
	    if(ivRecommend1 != null){
	    	ivRecommend1.requestFocus(); 
	    }
	    // Without a network only a short hint is shown; login is still attempted, and its failure
	    // ends in onException or a non-200 code.
	    if(!CommonUI.connectNetwork(this)){
	        CommonUI.showHintShort(this, R.string.no_network_connected);
	    }
	    
	    login();
	}

	    
    private void getDisplayMetrics() {
        Display display = getWindowManager().
                getDefaultDisplay();  
        DisplayMetrics metrics = new DisplayMetrics();  
        display.getMetrics(metrics);
        Log.i("TAG", metrics.toString());
    }

    private void loadAllClickListener() {
		CommonUI.setupViewOnClick(this, R.id.btnHelp, m_lOnClickListener);
		CommonUI.setupViewOnClick(this, R.id.btnBack, m_lOnClickListener);
		
		CommonUI.setupViewOnClick(this, R.id.btnHomeMiddle_1, m_lOnClickListener);
		CommonUI.setupViewOnClick(this, R.id.btnHomeMiddle_2, m_lOnClickListener);
		CommonUI.setupViewOnClick(this, R.id.btnHomeMiddle_3, m_lOnClickListener);
		CommonUI.setupViewOnClick(this, R.id.btnHomeMiddle_4, m_lOnClickListener);
		CommonUI.setupViewOnClick(this, R.id.btnHomeMiddle_5, m_lOnClickListener);
		CommonUI.setupViewOnClick(this, R.id.btnHomeMiddle_6, m_lOnClickListener);
		CommonUI.setupViewOnClick(this, R.id.btnHomeMiddle_7, m_lOnClickListener);
		CommonUI.setupViewOnClick(this, R.id.btnHomeBotton_1, m_lOnClickListener);
		CommonUI.setupViewOnClick(this, R.id.btnHomeBotton_2, m_lOnClickListener);
		CommonUI.setupViewOnClick(this, R.id.btnHomeBotton_3, m_lOnClickListener);
		CommonUI.setupViewOnClick(this, R.id.btnHomeBotton_4, m_lOnClickListener);
		CommonUI.setupViewOnClick(this, R.id.btnHomeBotton_5, m_lOnClickListener);
		
		// Each tile gets both the focus listener for its image swap and the shared tile click
		// listener.
		CommonUI.setViewOnFocusChangeListener(this, 
		        R.id.home_activity_1, 
		        m_OnActivityImageChangeListener);

        CommonUI.setViewOnFocusChangeListener(this, 
                R.id.home_activity_2, 
                m_OnActivityImageChangeListener);

        CommonUI.setViewOnFocusChangeListener(this, 
                R.id.home_activity_3, 
                m_OnActivityImageChangeListener);		
        OnRecommendImageClickListener imageListener = new OnRecommendImageClickListener();
        CommonUI.setViewOnClick(this, R.id.home_activity_1, imageListener);
        CommonUI.setViewOnClick(this, R.id.home_activity_2, imageListener);
        CommonUI.setViewOnClick(this, R.id.home_activity_3, imageListener);
        OnRecommendVideoClickListener videoListener = new OnRecommendVideoClickListener();
        CommonUI.setViewOnClick(this, R.id.home_mv_sfv, videoListener);
	}


    @Override
	protected void onPause() {
		super.onPause();
		releasePlayer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		createPlayer();

	}
    
	/**
	 * Picks the bitmap for the tile's key from the focused or unfocused map; an id outside the
	 * three tiles gives key 0, which neither map holds, so the drawable is built from null.
	 */
	protected void SwitchActivityImage(int id, boolean hasFocus) {
	    int bmpKey = getActivityViewKey(id);
	    Bitmap bitmap;
	    if (false == hasFocus) {
	        bitmap = m_lstBmpUnfocus.get(bmpKey);
	    } else {
	        bitmap = m_lstBmpFocused.get(bmpKey);
	    }
	    View v = this.findViewById(id);
	    if (v != null) {
	        v.setBackgroundDrawable(new BitmapDrawable(bitmap));
	    }
	}
	
	/**
	 * Inverse of getActivityViewId over the three tiles, e.g. home_activity_2 gives 2; any other
	 * id gives 0, which callers treat as no tile.
	 */
	protected int getActivityViewKey(int id) {
	    int result = 0;
	    switch(id) {
	    case R.id.home_activity_1:
	        result = 1;
	        break;
        case R.id.home_activity_2:
            result = 2;
            break;
        case R.id.home_activity_3:
            result = 3;
            break;
        default:
            break;
	    }
	    return result;
	}
	
    /**
     * Turns a tile key 1 to 3 back into its view id, e.g. 3 gives home_activity_3; any other key
     * gives 0.
     */
    protected int getActivityViewId(int key) {
        int result = 0;
        switch(key) {
        case 1:
            result = R.id.home_activity_1;
            break;
        case 2:
            result = R.id.home_activity_2;
            break;
        case 3:
            result = R.id.home_activity_3;
            break;
        default:
            break;
        }
        return result;
    }   
	/**
	 * Starts the request chain; the user record lives in the shared HomeModel, so after an earlier
	 * successful login it goes straight to the image query.
	 */
	protected void login() {
	    if (Home.getInstance().getHomeModel().m_user_info == null) {
	        // The device's Android id serves as both user id and password.
	        Home.getInstance().getHomeModel().m_user_info = new UserInfo();
	        Home.getInstance().getHomeModel().m_user_info.user_id = Home.getInstance().getHomeModel().getAndroidId(this);
	        Home.getInstance().getHomeModel().m_user_info.user_pwd = Home.getInstance().getHomeModel().m_user_info.user_id;
	    }
	    if (Home.getInstance().getHomeModel().m_user_info.login_success) {
	        queryRecommendImage();
	    } else {
	        Log.i(TAG, "user_id:" + Home.getInstance().getHomeModel().m_user_info.user_id);
	        LoginAutoRequest req = new LoginAutoRequest();
	        req.user_id = Home.getInstance().getHomeModel().m_user_info.user_id;
	        req.user_pwd = Home.getInstance().getHomeModel().m_user_info.user_pwd;
	        // The reply comes back through onHttpRespondContent with CMD_USER_LOGIN, which marks
	        // the login and requests the images.
	        Home.getInstance().getHomeInterface().UserLogin(req, this);
	    }
	}

	protected void queryRecommendImage() {
	    RecommendRequest req = new RecommendRequest();
	    req.recommend_page = UtilityConstant.REC_PAGE_HOME;
	    req.recommend_area = 1;
	    req.type = UtilityConstant.REC_TYPE_IMAGE;
	    req.resolution = UtilityConstant.SCREEN_DISP_FLAG;
	    // The progress view is shown only when the request was accepted with 0;
	    // onHttpRespondContent and onException both hide it.
	    if (0 == Home.getInstance().getHomeInterface().FormGetRecommend(req, this)) {
	    	CommonUI.showProgressView(this);
	    }
	}
	
	/**
	 * Asks for area 2 videos without a progress view; the reply fills the playlist and starts
	 * playback.
	 */
	protected void queryRecommendVideo() {
	    RecommendRequest req = new RecommendRequest();
	    req.recommend_page = UtilityConstant.REC_PAGE_HOME;
	    req.recommend_area = 2;
	    req.type = UtilityConstant.REC_TYPE_VIDEO;
	    req.resolution = UtilityConstant.SCREEN_DISP_FLAG;
	    Home.getInstance().getHomeInterface().FormGetRecommend(req, this);
	}

	protected void queryRecommendText() {
	    RecommendRequest req = new RecommendRequest();
	    req.recommend_page = UtilityConstant.REC_PAGE_HOME;
	    req.recommend_area = 3;
	    req.type = UtilityConstant.REC_TYPE_TEXT;
	    req.resolution = UtilityConstant.SCREEN_DISP_FLAG;
	    Home.getInstance().getHomeInterface().FormGetRecommend(req, this);
	}
	   
	
	/**
	 * Decodes the six bundled tile bitmaps into both maps under keys 1 to 3, so focus swapping
	 * works before any download.
	 */
	protected void loadDefaultActivityImage() {
	    Bitmap bitmap = BitmapFactory.decodeResource(
	            this.getResources(), R.drawable.home_activity_1);
	    m_lstBmpUnfocus.put(1, bitmap);
	    bitmap = BitmapFactory.decodeResource(
                this.getResources(), R.drawable.home_activity_2);
	    m_lstBmpUnfocus.put(2, bitmap);
	    bitmap = BitmapFactory.decodeResource(
                this.getResources(), R.drawable.home_activity_3);
        m_lstBmpUnfocus.put(3, bitmap);
        bitmap = BitmapFactory.decodeResource(
                this.getResources(), R.drawable.home_activity_1_hl);
        m_lstBmpFocused.put(1, bitmap);
        bitmap = BitmapFactory.decodeResource(
                this.getResources(), R.drawable.home_activity_2_hl);
        m_lstBmpFocused.put(2, bitmap);
        bitmap = BitmapFactory.decodeResource(
                this.getResources(), R.drawable.home_activity_3_hl);
        m_lstBmpFocused.put(3, bitmap);
        // All three start unfocused; focus images appear only through the focus listener.
        SwitchActivityImage(R.id.home_activity_1, false);
        SwitchActivityImage(R.id.home_activity_2, false);
        SwitchActivityImage(R.id.home_activity_3, false);
	}
	
	/**
	 * Only the first three URLs of each list are loaded, tagged "1" to "3" to match tile keys;
	 * extra entries are ignored and shorter lists load fewer tiles.
	 */
	protected void loadAsyncAllImage(ArrayList<String> lstUnfocus
	        , ArrayList<String> lstFocus) {
	    OnAsyncLoadUnfocusImage callback = new OnAsyncLoadUnfocusImage();
	    if (lstUnfocus.size() > 0) {
	        m_asyncLoadImage.load(lstUnfocus.get(0), "1", callback);
	    }
	    if (lstUnfocus.size() > 1) {
            m_asyncLoadImage.load(lstUnfocus.get(1), "2", callback);
        }
	    if (lstUnfocus.size() > 2) {
            m_asyncLoadImage.load(lstUnfocus.get(2), "3", callback);
        }

	    OnAsyncLoadFocusedImage callbackFocused = new OnAsyncLoadFocusedImage();
	    if (lstFocus.size() > 0) {
            m_asyncLoadImage.load(lstFocus.get(0), "1", callbackFocused);
        }
        if (lstFocus.size() > 1) {
            m_asyncLoadImage.load(lstFocus.get(1), "2", callbackFocused);
        }
        if (lstFocus.size() > 2) {
            m_asyncLoadImage.load(lstFocus.get(2), "3", callbackFocused);
        }
	}
	
	/**
	 * Stores a downloaded unfocused bitmap and shows it only on a tile without focus; a focused
	 * tile keeps its highlight and gets the new bitmap when focus leaves.
	 */
	protected class OnAsyncLoadUnfocusImage implements AsyncLoadImage.CallBack {

        @Override
        public void onLoaded(Bitmap bitmap, Object tag) {
            if (tag != null) {
                m_lstBmpUnfocus.put(Integer.parseInt(tag.toString()), bitmap);
                int resId = getActivityViewId(Integer.parseInt(tag.toString()));
                View v = findViewById(resId);
                if (false == v.isFocused()) {
                    v.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }
        }
	}

	/**
	 * Mirror of the unfocused callback: the bitmap is stored, but shown at once only on the tile
	 * that currently has focus.
	 */
	protected class OnAsyncLoadFocusedImage implements AsyncLoadImage.CallBack {
	    @Override
	    public void onLoaded(Bitmap bitmap, Object tag) {
	        if (tag != null) {
	            m_lstBmpFocused.put(Integer.parseInt(tag.toString()), bitmap);
                int resId = getActivityViewId(Integer.parseInt(tag.toString()));
                View v = findViewById(resId);
                if (v.isFocused()) {
                    v.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
	        }
	    }
    }

    /**
     * Shows the first entry's element in the marquee; an empty list or a null element leaves the
     * current text.
     */
    private void updateRecommendText(RecommendResponse rsp){
    	if(rsp.recommend_info.length==0){
    		return ;
    	}
		RecommendInfo recommendInfo =  rsp.recommend_info[0]; 
		String text = recommendInfo.element;
		if(text!=null){
			CommonUI.setTextViewString(this, R.id.tvHomeMarquee, text);
		}
	}
	
	@Override
	public void onHttpRespondContent(int what, int code, String content) {
		// Hidden first for every reply, whatever its command or code, so the image query's
		// progress view ends with any reply.
		CommonUI.hideProgressView(); 
		// A non-200 reply is logged and dropped; nothing retries, so the chain stops at that
		// request.
		if (code != HttpStatus.SC_OK) {
			Log.i(this.getClass().getName(), " http response:" + code);
			return;
		}
		// Any 200 reply to the login marks it successful without reading the content, then
		// requests the images.
		if (what == KalaOKProtocol.CMD_USER_LOGIN) {
		    Home.getInstance().getHomeModel().m_user_info.login_success = true;
		    queryRecommendImage();
		} else if (what == KalaOKProtocol.CMD_FORM_RECOMMEND) {
		    RecommendResponse rsp = new RecommendResponse();
		    // The reply is handled only when parsing returns 0 and the server result is 0;
		    // otherwise it is dropped silently.
		    int error = JSONParser.parse(content, rsp);
		    if (0 == error && 0 == rsp.result) {
		        if (rsp.recommend_info == null || rsp.recommend_info.length == 0) {
		            return ;
		        }
		        // The branch is chosen by the first entry's show_type, so a reply is treated
		        // wholly as image, video or text.
		        if(UtilityConstant.REC_TYPE_IMAGE.equalsIgnoreCase(rsp.recommend_info[0].show_type)){
		        	Log.i(TAG, "content:" + content);
		        	ArrayList<String> lstUnfocus = new ArrayList<String>();
			        ArrayList<String> lstFocus = new ArrayList<String>();
			        for(RecommendInfo info : rsp.recommend_info){
			        	lstUnfocus.add(info.element);
			        	// Each focus URL comes from the entry's properties under
			        	// REC_PRT_FOCUS_IMAGE, or null when the entry has no properties, which
			        	// keeps both lists index-aligned with the entries.
			        	lstFocus.add(info.hashProperty == null ? null : info.hashProperty.get(UtilityConstant.REC_PRT_FOCUS_IMAGE));
			        }
			        // The reply is stored before loading so tile clicks map to these entries; the
			        // video query follows in the chain.
			        m_recommendImage = rsp;
			        loadAsyncAllImage(lstUnfocus, lstFocus);
			        queryRecommendVideo();
		        }else if(UtilityConstant.REC_TYPE_VIDEO.equalsIgnoreCase(rsp.recommend_info[0].show_type)){
		        	m_recommendVideo = rsp;
		        	// Marks the list ready; playNextVideo plays only if a surface exists,
		        	// otherwise surfaceCreated starts it later.
		        	m_mediaPrepared = true;
		        	playNextVideo();
		        	if(m_bFirstStart){
		        		m_bFirstStart = false;		        		
			        	queryRecommendText();
		        	}
		        }else if(UtilityConstant.REC_TYPE_TEXT.equalsIgnoreCase(rsp.recommend_info[0].show_type)){
		        	updateRecommendText(rsp);
		        }
            }
		}
	}

	@Override
	public void onException(int what, Exception e) {
		CommonUI.hideProgressView();
	}
	
	protected class OnRecommendImageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (m_recommendImage == null ||
                    m_recommendImage.recommend_info == null) {
                return;
            }
            // Tile key minus one gives the entry index, e.g. home_activity_3 gives 2; with fewer
            // than three entries that tile's click is ignored.
            int position = getActivityViewKey(v.getId()) - 1;
            if (position < 0 || position >= m_recommendImage.recommend_info.length) {
                return;
            }
            HomeController.showPlayFromRecommend(HomeActivity.this,
            		m_recommendImage.recommend_info[position]
                            , UtilityConstant.REC_PAGE_HOME);
        }
	}
	
	protected class OnRecommendVideoClickListener implements View.OnClickListener {
	    @Override
	    public void onClick(View v) {
	        if (m_recommendVideo == null ||
	                m_recommendVideo.recommend_info == null ||
	                m_recommendVideo.recommend_info.length <= 0) {
	            return;
	        }
	        // Opens the video last played. Before any play m_nPlayIndex is -1, and -1 % n is -1 in
	        // Java, so Math.max gives 0; with 3 entries and index 4 it opens entry 1.
	        int index = Math.max(0, m_nPlayIndex % m_recommendVideo.recommend_info.length);
	        HomeController.showPlayFromRecommend(HomeActivity.this,
	        		m_recommendVideo.recommend_info[index]
	                            , UtilityConstant.REC_PAGE_HOME);
	    }
	}
	
	SurfaceView m_surfaceView;
	MusicPlayer m_mediaPlayer = null;
	/**
	 * True while a surface exists, set in surfaceCreated and cleared in surfaceDestroyed;
	 * playNextVideo needs it.
	 */
	boolean m_surfacePrepared = false;
	/**
	 * Set once the video list arrives and never cleared, so every new surface resumes the
	 * playlist.
	 */
	boolean m_mediaPrepared = false;
	/**
	 * Index of the last video played, -1 before the first; it only grows and is reduced modulo the
	 * list length when read.
	 */
	int m_nPlayIndex = -1;
	
	/**
	 * An existing player is only released here, with no new one built; otherwise a fresh player
	 * becomes the surface callback and the completion and info listener.
	 */
	protected void createPlayer() {
	    if (m_mediaPlayer != null) {
	        m_mediaPlayer.release();
    	} else {
    	    m_mediaPlayer = new MusicPlayer();
            SurfaceView sv = (SurfaceView)findViewById(R.id.home_mv_sfv);
            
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
     * Stops and releases the player, then nulls it so createPlayer builds a new one on resume.
     */
    protected void releasePlayer() {
        if (m_mediaPlayer != null) {
            m_mediaPlayer.stop();
            m_mediaPlayer.release();
            m_mediaPlayer = null;
        }
    }
	
	/**
	 * Advances the shared index as playNextVideo does when it plays, so calling both skips one video.
	 */
	protected String getNextPlayURL() {
	    String urlVideo = null;
	    if (m_recommendVideo != null &&
                m_recommendVideo.recommend_info != null &&
                m_recommendVideo.recommend_info.length > 0) {
            int count = m_recommendVideo.recommend_info.length;
            // Pre-increment moves the index before use: from -1 with 3 entries it reads entry 0,
            // and from 2 it wraps to 0.
            int index = Math.max(0, ++m_nPlayIndex % count);
            urlVideo = m_recommendVideo.recommend_info[index].element;
	    }
	    return urlVideo;
	}
	
	/**
	 * Plays the entry after the last played one, e.g. m_nPlayIndex 2 with 3 entries wraps to entry
	 * 0, so the playlist loops.
	 */
	protected void playNextVideo() {
	    if (m_recommendVideo != null &&
	            m_recommendVideo.recommend_info != null &&
	            m_recommendVideo.recommend_info.length > 0) {
	        // The index advances only when a video plays, so the first one still plays once the
	        // surface appears.
	        int index = Math.max(0, (m_nPlayIndex + 1) % m_recommendVideo.recommend_info.length);
            RecommendInfo info = m_recommendVideo.recommend_info[index];
            String urlVideo = info.element;
            // Without a surface or a player nothing plays, and surfaceCreated retries once the
            // surface exists.
            if (m_surfacePrepared && m_mediaPlayer != null) {
                m_nPlayIndex++;
                m_mediaPlayer.play(urlVideo);
            }
	    }
	}
	   
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.i(HomeActivity.this.getLocalClassName(),
				"format:" + format + " width:" + width + " height:" + height);
	}

	/**
	 * The flag is set before playNextVideo, which checks it; the holder goes to the player first
	 * so the video has a target.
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
	    m_surfacePrepared = false;
	}

    @Override
    public void onCompletion(MediaPlayer mp) {
        playNextVideo();
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.v(TAG, "OnInfo what: " + what + ", extra: " + extra);
        
        // In CommonUI.setViewGone, true shows the buffering layout and false hides it.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			CommonUI.setViewGone(this, R.id.layoutBuffer, true);
			} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			CommonUI.setViewGone(this, R.id.layoutBuffer, false);
			}
		// For code 1005 the layout follows the player's prepared state, taking the buffering-start
		// call when prepared; code 1006 takes the buffering-end call.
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
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_1:
        	HomeController.startActivity(HomeActivity.this, HotCommendActivity.class);
        	break;
        case KeyEvent.KEYCODE_2:
        	HomeController.startActivity(HomeActivity.this, ConcertActivity.class);
        	break;
        case KeyEvent.KEYCODE_3:
        	HomeController.startActivity(HomeActivity.this, SingerActivity.class);
        	break;
        case KeyEvent.KEYCODE_4:
        	HomeController.startActivity(HomeActivity.this, SpellActivity.class);
        	break;
        case KeyEvent.KEYCODE_5:
        	HomeController.startActivity(HomeActivity.this, AllMusicActivity.class);
        	break;
        case KeyEvent.KEYCODE_6:
        	HomeController.startActivity(HomeActivity.this, PrivateListActivity.class);
        	break;
        case KeyEvent.KEYCODE_7:
        	HomeController.startActivity(HomeActivity.this, OrderedSongActivity.class);
        	break;
        }
        return super.onKeyUp(keyCode, event);
    }
}
