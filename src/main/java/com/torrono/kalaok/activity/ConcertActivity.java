/*
 * Runs a concert screen with two panels: a recommend panel with a looping video and eleven
 * recommended images, and a topic panel that shows paged search results in two grids. Recommend
 * data arrives as a chain of requests: area 2 images, then area 3 images, then area 1 video, each
 * started from the previous reply in onHttpRespondContent, with m_nAsyncRecommend recording which
 * area is in flight. Images load asynchronously into focused and unfocused bitmap maps keyed 1 to
 * 11, and focus changes swap them in. Video plays through a MusicPlayer on a SurfaceView and
 * starts only once both the surface and the video list exist. Choosing a concert stores its code
 * and title in the global parameter map and opens ConcertListActivity.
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
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;

import com.torrono.kalaok.AsyncLoadImage;
import com.torrono.kalaok.CommonUI;
import com.torrono.kalaok.Home;
import com.torrono.kalaok.R;
import com.torrono.kalaok.UtilityConstant;
import com.torrono.kalaok.adapter.ConcertAdapter;
import com.torrono.kalaok.communication.OnHttpPostListener;
import com.torrono.kalaok.control.HomeController;
import com.torrono.kalaok.model.ConcertInfo;
import com.torrono.kalaok.model.ConcertSearchRequest;
import com.torrono.kalaok.model.ConcertSearchResponse;
import com.torrono.kalaok.model.JSONParser;
import com.torrono.kalaok.model.KalaOKProtocol;
import com.torrono.kalaok.model.PageRequest;
import com.torrono.kalaok.model.PageResponse;
import com.torrono.kalaok.model.RecommendInfo;
import com.torrono.kalaok.model.RecommendRequest;
import com.torrono.kalaok.model.RecommendResponse;
import com.torrono.kalaok.utils.MusicPlayer;

import org.apache.http.HttpStatus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: ConcertActivity
 * @Description:演唱会推荐
 * 
 **/
public class ConcertActivity extends Activity implements OnHttpPostListener,SurfaceHolder.Callback,MediaPlayer.OnCompletionListener,MediaPlayer.OnInfoListener
{
	private static final String TAG = "ConcertActivity";
	/**
	 * Area of the recommend request in flight; onHttpRespondContent reads it to decide which
	 * response field gets the reply and which request follows. queryRecommendImage(2) in onCreate
	 * overwrites the initial 1 before any reply can arrive.
	 */
	private int m_nAsyncRecommend = 1;
	/**
	 * Video list from area 1; playNextVideo and the surface click listener index into its
	 * recommend_info.
	 */
	protected RecommendResponse m_recommendVideo;
	/**
	 * Area 2 reply, whose items back the four recommend views in order.
	 */
	protected RecommendResponse m_recommendImage2;
	/**
	 * Area 3 reply, whose items back the seven single views in order.
	 */
	protected RecommendResponse m_recommendImage3;
	/**
	 * Page info from the last successful search; null before one, in which case both paging
	 * methods request page 1.
	 */
	private PageResponse m_pageResponse;
	/**
	 * Type and title filters of the current search, kept so paging repeats the same query.
	 */
	private String m_concert_type = "";
	private String m_title = "";
	/**
	 * True while the recommend panel shows; onKeyUp pages only when it is false.
	 */
	private boolean m_bRecommend = true;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.concert);
		// No player or video list exists yet, so the playNextVideo call inside showPanel starts
		// nothing here.
		showPanel(m_bRecommend);
		loadAllListener();
		// Starts the recommend chain; area 3 and the video follow from the replies.
		queryRecommendImage(2);
	}
	
	protected void onResume()
	{
		super.onResume();
		// onPause releases and nulls the player, so each resume builds a fresh one.
		createPlayer();
	}
	
	protected void onPause()
	{
		super.onPause();
		releasePlayer();
	}
	
	/**
	 * The four recommend views share one click listener and the seven single views another. All
	 * eleven share one focus listener, which swaps their cached bitmaps.
	 */
	protected void loadAllListener()
	{
		ViewOnClickListener viewOnClickListener = new ViewOnClickListener();
		CommonUI.setViewOnClick(this, R.id.btnConcertRecommend, viewOnClickListener);
		CommonUI.setViewOnClick(this, R.id.btnConcertSingle, viewOnClickListener);
		CommonUI.setViewOnClick(this, R.id.btnConcertTeam, viewOnClickListener);
		CommonUI.setViewOnClick(this, R.id.btnConcertAllStar, viewOnClickListener);
		CommonUI.setViewOnClick(this, R.id.btnSearch, viewOnClickListener);
		// Clicking the video surface opens the item currently playing.
		CommonUI.setViewOnClick(this, R.id.svShow, videoClickListener);
		
		OnRecommendImageClickListener2 imageClickListener2 = new OnRecommendImageClickListener2();
		OnRecommendImageClickListener3 imageClickListener3 = new OnRecommendImageClickListener3();
		CommonUI.setViewOnClick(this, R.id.convert_recommend_1, imageClickListener2);
		CommonUI.setViewOnClick(this, R.id.convert_recommend_2, imageClickListener2);
		CommonUI.setViewOnClick(this, R.id.convert_recommend_3, imageClickListener2);
		CommonUI.setViewOnClick(this, R.id.convert_recommend_4, imageClickListener2);
		
		CommonUI.setViewOnClick(this, R.id.convert_single_1, imageClickListener3);
		CommonUI.setViewOnClick(this, R.id.convert_single_2, imageClickListener3);
		CommonUI.setViewOnClick(this, R.id.convert_single_3, imageClickListener3);
		CommonUI.setViewOnClick(this, R.id.convert_single_4, imageClickListener3);
		CommonUI.setViewOnClick(this, R.id.convert_single_5, imageClickListener3);
		CommonUI.setViewOnClick(this, R.id.convert_single_6, imageClickListener3);
		CommonUI.setViewOnClick(this, R.id.convert_single_7, imageClickListener3);
		
		
		PageOnClicklistener pageOnClicklistener = new PageOnClicklistener();
		CommonUI.setViewOnClick(this, R.id.btnFrontPage,pageOnClicklistener);
		CommonUI.setViewOnClick(this, R.id.btnNextPage,pageOnClicklistener);
		
		CommonUI.setViewOnFocusChangeListener(this, R.id.convert_recommend_1,m_OnActivityImageChangeListener);
		CommonUI.setViewOnFocusChangeListener(this, R.id.convert_recommend_2,m_OnActivityImageChangeListener);
		CommonUI.setViewOnFocusChangeListener(this, R.id.convert_recommend_3,m_OnActivityImageChangeListener);
		CommonUI.setViewOnFocusChangeListener(this, R.id.convert_recommend_4,m_OnActivityImageChangeListener);
		
		CommonUI.setViewOnFocusChangeListener(this, R.id.convert_single_1,m_OnActivityImageChangeListener);
		CommonUI.setViewOnFocusChangeListener(this, R.id.convert_single_2,m_OnActivityImageChangeListener);
		CommonUI.setViewOnFocusChangeListener(this, R.id.convert_single_3,m_OnActivityImageChangeListener);
		CommonUI.setViewOnFocusChangeListener(this, R.id.convert_single_4,m_OnActivityImageChangeListener);
		CommonUI.setViewOnFocusChangeListener(this, R.id.convert_single_5,m_OnActivityImageChangeListener);
		CommonUI.setViewOnFocusChangeListener(this, R.id.convert_single_6,m_OnActivityImageChangeListener);
		CommonUI.setViewOnFocusChangeListener(this, R.id.convert_single_7,m_OnActivityImageChangeListener);
	}
	
	/**
	 * Asks for one page of PAGE_COUNT rows for the current user. The reply returns in
	 * onHttpRespondContent as CMD_CONCERT_SEARCH. The progress view appears only when the send
	 * call returns 0, and any reply or exception hides it.
	 */
	protected void queryConcert(String title, String type,int nPageCode)
	{
		ConcertSearchRequest req = new ConcertSearchRequest();
		req.user_id = Home.getInstance().getHomeModel().m_user_info.user_id;
		req.title = title;
		req.type = type;
		req.pageRequest = new PageRequest();
		req.pageRequest.page_code = nPageCode;
		req.pageRequest.page_row = PAGE_COUNT;
		
		if (Home.getInstance().getHomeInterface().FormConcertSearch(req, this) == 0)
		{
			CommonUI.showProgressView(this);
		}		
	}
	
	/**
	 * Steps back one page and wraps from the first page to the last. With page_code 1 of 5 it
	 * requests page 5, and with page_code 3 it requests page 2.
	 */
	protected void queryFrontList()
	{
		int nPageCode = 1;
		if (m_pageResponse != null)
		{
			if (m_pageResponse.page_code <= 1)
			{
				nPageCode = m_pageResponse.page_count;
			}
			else
			{
				nPageCode = m_pageResponse.page_code - 1;
			}			
		}
		queryConcert(m_title,m_concert_type, nPageCode);
	}
	
	/**
	 * Steps forward one page and wraps to 1 at the end. Page 4 of 5 asks for 5, and page 5 of 5
	 * asks for 1.
	 */
	protected void queryNextList()
	{
		int nPageCode = 1;
		if (m_pageResponse != null && m_pageResponse.page_code < m_pageResponse.page_count)
		{
			nPageCode = m_pageResponse.page_code + 1;
		}
		queryConcert(m_title,m_concert_type, nPageCode);
	}
	
	protected void switchActivityImage(int resId, boolean bFocused)
	{
		// The key selects the view's slot in the two bitmap maps. An image not yet loaded gives
		// null, and the background is then left as it is.
		int key = getActivityViewKey(resId);
		
		Bitmap bmp = null;
		if (bFocused)
		{
			bmp = m_lstBmpFocused.get(key);
		}
		else
		{
			bmp = m_lstBmpUnfocus.get(key);
		}
		
		View v = findViewById(resId);		
		if (v != null)
		{
			if (bmp != null)
			{
				v.setBackgroundDrawable(new BitmapDrawable(bmp));
			}
		}
	}
	
	/**
	 * 
	 * @Description:得到按钮索引
	 * 
	 * @param resId
	 * @return
	 * 
	 */
	protected int getActivityViewKey(int resId)
	{
		// Keys 1 to 4 are the recommend views and 5 to 11 the single views. Any other id gives 0.
		// These keys must match the tags used in loadAsyncAllImage and the offsets in the image
		// click listeners.
		int nRet = 0;
		switch (resId)
		{
			case R.id.convert_recommend_1:
				nRet = 1;
				break;
			
			case R.id.convert_recommend_2:
				nRet = 2;
				break;
				
			case R.id.convert_recommend_3:
				nRet = 3;
				break;
				
			case R.id.convert_recommend_4:
				nRet = 4;
				break;
				
			case R.id.convert_single_1:
				nRet = 5;
				break;		
				
			case R.id.convert_single_2:
				nRet = 6;
				break;		
				
			case R.id.convert_single_3:
				nRet = 7;
				break;		
				
			case R.id.convert_single_4:
				nRet = 8;
				break;		
				
			case R.id.convert_single_5:
				nRet = 9;
				break;		
				
			case R.id.convert_single_6:
				nRet = 10;
				break;		
				
			case R.id.convert_single_7:
				nRet = 11;
				break;			
				
			default:
				break;
		}
		
		return nRet;
	}
	
	
	/**
	 * 
	 * @Description:得到按钮的View Id
	 * 
	 * @param key
	 * @return
	 * 
	 */
	protected int getActivityViewId(int key)
	{
		// Inverse of getActivityViewKey. Key 7 gives convert_single_3, and an unknown key gives 0.
		int nRet = 0;
		switch (key)
		{
			case 1:
				nRet = R.id.convert_recommend_1;
				break;
				
			case 2:
				nRet = R.id.convert_recommend_2;
				break;
				
			case 3:
				nRet = R.id.convert_recommend_3;
				break;
				
			case 4:
				nRet = R.id.convert_recommend_4;
				break;
				
			case 5:
				nRet = R.id.convert_single_1;
				break;		
				
			case 6:
				nRet = R.id.convert_single_2;
				break;		
				
			case 7:
				nRet = R.id.convert_single_3;
				break;		
				
			case 8:
				nRet = R.id.convert_single_4;
				break;		
				
			case 9:
				nRet = R.id.convert_single_5;
				break;		
				
			case 10:
				nRet = R.id.convert_single_6;
				break;		
				
			case 11:
				nRet = R.id.convert_single_7;
				break;		
				
			default:
				break;
		}
		
		return nRet;
	}
	
	/**
	 * Keeps the video in step with the panel. For the recommend panel the surface is shown and
	 * playback moves to the next video. For the topic panel playback stops and the surface is
	 * hidden.
	 */
	protected void showPanel(boolean bRecommend)
	{
		m_bRecommend = bRecommend;
		CommonUI.setViewVisible(this, R.id.concert_recommend_layout, bRecommend);
		CommonUI.setViewVisible(this, R.id.concert_topic_layout, !bRecommend);
		if ( bRecommend )
		{	
			CommonUI.setViewVisible(this, R.id.svShow, true);
			playNextVideo();
		}
		else
		{
			stopPlay();
			CommonUI.setViewVisible(this, R.id.svShow, false);
		}
		
		    
	}
	
	protected void queryRecommendImage(int nArea)
	{
		// Recorded before sending so that the reply, which carries no area of its own here, can be
		// routed.
		m_nAsyncRecommend = nArea;
		RecommendRequest req = new RecommendRequest();
		req.recommend_page = UtilityConstant.REC_PAGE_CONCERT;
		req.recommend_area = nArea;
		req.type = UtilityConstant.REC_TYPE_IMAGE;
		req.resolution = UtilityConstant.SCREEN_DISP_FLAG;
		
		if (Home.getInstance().getHomeInterface().FormGetRecommend(req, this) == 0)
		{
			CommonUI.showProgressView(this);
		}
	}
	
	protected void queryRecommendVideo(int nArea)
	{
		// Unlike the image query, this one shows no progress view.
		m_nAsyncRecommend = nArea;
		RecommendRequest req = new RecommendRequest();
		req.recommend_page = UtilityConstant.REC_PAGE_CONCERT;
		req.recommend_area = nArea;
		req.type = UtilityConstant.REC_TYPE_VIDEO;
		req.resolution = UtilityConstant.SCREEN_DISP_FLAG;
		
		Home.getInstance().getHomeInterface().FormGetRecommend(req, this);
	}
	
	/**
	 * Chooses the key range by list size: four URLs go to keys 1 to 4, seven to keys 5 to 11, and
	 * any other size loads nothing. Each key is loaded twice, once per callback, so both bitmap
	 * maps fill. lstFocus must be at least as long as lstUnfocus, and onHttpRespondContent builds
	 * the two with equal length.
	 */
	protected void loadAsyncAllImage(ArrayList<String> lstUnfocus, ArrayList<String> lstFocus)
	{
		OnAsyncLoadUnfocusImage unfocusCallback = new OnAsyncLoadUnfocusImage();
		OnAsyncLoadFocusedImage focusedCallback = new OnAsyncLoadFocusedImage();
		
		if (lstUnfocus.size() == 4)
		{
			m_asyncLoadImage.load(lstUnfocus.get(0), "1", unfocusCallback);
			m_asyncLoadImage.load(lstUnfocus.get(1), "2", unfocusCallback);
			m_asyncLoadImage.load(lstUnfocus.get(2), "3", unfocusCallback);
			m_asyncLoadImage.load(lstUnfocus.get(3), "4", unfocusCallback);
			
			m_asyncLoadImage.load(lstFocus.get(0), "1", focusedCallback);
			m_asyncLoadImage.load(lstFocus.get(1), "2", focusedCallback);
			m_asyncLoadImage.load(lstFocus.get(2), "3", focusedCallback);
			m_asyncLoadImage.load(lstFocus.get(3), "4", focusedCallback);
		}
		else if (lstUnfocus.size() == 7)
		{
			m_asyncLoadImage.load(lstUnfocus.get(0), "5", unfocusCallback);
			m_asyncLoadImage.load(lstUnfocus.get(1), "6", unfocusCallback);
			m_asyncLoadImage.load(lstUnfocus.get(2), "7", unfocusCallback);
			m_asyncLoadImage.load(lstUnfocus.get(3), "8", unfocusCallback);
			m_asyncLoadImage.load(lstUnfocus.get(4), "9", unfocusCallback);
			m_asyncLoadImage.load(lstUnfocus.get(5), "10", unfocusCallback);
			m_asyncLoadImage.load(lstUnfocus.get(6), "11", unfocusCallback);
			
			m_asyncLoadImage.load(lstFocus.get(0), "5", focusedCallback);
			m_asyncLoadImage.load(lstFocus.get(1), "6", focusedCallback);
			m_asyncLoadImage.load(lstFocus.get(2), "7", focusedCallback);
			m_asyncLoadImage.load(lstFocus.get(3), "8", focusedCallback);
			m_asyncLoadImage.load(lstFocus.get(4), "9", focusedCallback);
			m_asyncLoadImage.load(lstFocus.get(5), "10", focusedCallback);
			m_asyncLoadImage.load(lstFocus.get(6), "11", focusedCallback);
		}
	}
	
	/**
	 * Every click ends in showPanel, and only the recommend button chooses the recommend panel.
	 * The search button clears the type and keeps just the typed title. Each of the three type
	 * buttons clears the title. All four start a page-1 search.
	 */
	protected class ViewOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			boolean bRecommend = false;
			switch (v.getId())
			{
				case R.id.btnSearch:
					bRecommend = false;
					m_concert_type = "";
					m_title = "";
					// A null text leaves the title empty, so the search is then unfiltered by
					// title.
					if (CommonUI.getEditTextString(ConcertActivity.this, R.id.etSearch) != null)
					{
						m_title = CommonUI.getEditTextString(ConcertActivity.this, R.id.etSearch);	
					}
					queryConcert(m_title,m_concert_type, 1);
					break;
					
				case R.id.btnConcertRecommend:
					bRecommend = true;
					break;
					
				case R.id.btnConcertSingle:
					bRecommend = false;
					m_concert_type = UtilityConstant.CONCERT_TYPE_PERSONAL;
					m_title = "";
					queryConcert(m_title,m_concert_type, 1);
					break;
					
				case R.id.btnConcertTeam:
					bRecommend = false;
					m_concert_type = UtilityConstant.CONCERT_TYPE_GROUP;
					m_title = "";
					queryConcert(m_title,m_concert_type, 1);
					break;
					
				case R.id.btnConcertAllStar:
					bRecommend = false;
					m_concert_type = UtilityConstant.CONCERT_TYPE_ALLSTAR;
					m_title = "";
					queryConcert(m_title,m_concert_type, 1);
					break;
					
				default:
					break;
			}
			showPanel(bRecommend);
		}
		
	}
	
	// to keep current Activity Image
	protected HashMap<Integer, Bitmap> m_lstBmpUnfocus = new HashMap<Integer, Bitmap>();
	/**
	 * Focused bitmaps, keyed like m_lstBmpUnfocus, filled by OnAsyncLoadFocusedImage.
	 */
	protected HashMap<Integer, Bitmap> m_lstBmpFocused = new HashMap<Integer, Bitmap>();
	/**
	 * Loader shared by all eleven recommend images; the tag passed to load comes back in the
	 * callback.
	 */
	protected AsyncLoadImage m_asyncLoadImage = new AsyncLoadImage(this);
	
	protected RecommendInfo m_NowPlayRecommend;
	
	/**
	 * Opens the area 2 item behind one of the four recommend views, if that reply has arrived.
	 */
	protected class OnRecommendImageClickListener2 implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			if (m_recommendImage2 != null && m_recommendImage2.recommend_info != null)
			{
				// View keys 1 to 4 map to array indexes 0 to 3. An unknown view gives -1, which
				// the bounds check rejects.
				int index = getActivityViewKey(v.getId()) - 1;
				if (index >= 0 && index < m_recommendImage2.recommend_info.length)
				{
					HomeController.showPlayFromConcertRecommend(ConcertActivity.this, m_recommendImage2.recommend_info[index],UtilityConstant.REC_PAGE_CONCERT);
				}
				
			}
		}
		
	}
	
	/**
	 * Opens the area 3 item behind one of the seven single views.
	 */
	protected class OnRecommendImageClickListener3 implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			if (m_recommendImage3 != null && m_recommendImage3.recommend_info != null)
			{
				// Keys 5 to 11 minus 5 give indexes 0 to 6. For example, convert_single_3 has key
				// 7 and opens item 2.
				int index = getActivityViewKey(v.getId()) - 5;
				if (index >= 0 && index < m_recommendImage3.recommend_info.length)
				{
					HomeController.showPlayFromConcertRecommend(ConcertActivity.this, m_recommendImage3.recommend_info[index],UtilityConstant.REC_PAGE_CONCERT);
				}
				
			}
		}
		
	}
	
	/**
	 * Caches each unfocused bitmap and shows it at once, unless the view has focus and its focused
	 * image belongs there instead.
	 */
	protected class OnAsyncLoadUnfocusImage implements AsyncLoadImage.CallBack
	{

		public void onLoaded(Bitmap bitmap, Object tag)
		{
			if (tag != null)
			{
				// The tag is the view key given in loadAsyncAllImage. The bitmap is cached so a
				// later focus change can swap it in.
				m_lstBmpUnfocus.put(Integer.parseInt(tag.toString()), bitmap);
				int resId = getActivityViewId(Integer.parseInt(tag.toString()));
				View v = findViewById(resId);
				// 是否在焦点
				if (!v.isFocused())
				{
					v.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
				
			}
		}

	}

	/**
	 * Mirror of OnAsyncLoadUnfocusImage for focused bitmaps: it caches every bitmap but shows it
	 * only on a view that has focus.
	 */
	protected class OnAsyncLoadFocusedImage implements AsyncLoadImage.CallBack
	{

		public void onLoaded(Bitmap bitmap, Object tag)
		{
			if (tag != null)
			{
				m_lstBmpFocused.put(Integer.parseInt(tag.toString()), bitmap);
				int resId = getActivityViewId(Integer.parseInt(tag.toString()));
				View v = findViewById(resId);
				//是否在焦点
				if (v.isFocused())
				{
					v.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			}
		}
	}
	
	/**
	 * Shared by all eleven image views; the view id alone picks the bitmap pair.
	 */
	protected View.OnFocusChangeListener m_OnActivityImageChangeListener = new View.OnFocusChangeListener()
	{
		@Override
		public void onFocusChange(View v, boolean hasFocus)
		{
			switchActivityImage(v.getId(), hasFocus);
		}
	};
	
	/**
	 * Handles button clicks inside items of the first grid. The view's Integer tag is read as the
	 * item position. The song list opens only if that position is within the adapter and the
	 * concert has a non-empty code.
	 */
	private class OnImageClickListener1 implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			if (v.getTag() instanceof Integer)
			{
				GridView gv1 = (GridView) findViewById(R.id.gvConcert1);
				if (gv1 != null && gv1.getAdapter() instanceof ConcertAdapter)
				{
					int position = Integer.parseInt(v.getTag().toString());
					ConcertAdapter adapter = (ConcertAdapter)gv1.getAdapter();
					if (adapter.getCount() > position)
					{
						ConcertInfo concert = adapter.getItem(position);
						if ( concert != null && concert.code != null && !"".equalsIgnoreCase(concert.code) )
						{
							enterSongList(concert.code,concert.title);
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * Same as OnImageClickListener1 for the second grid. Positions here are relative to adapter2,
	 * which holds the items from index 4 onward.
	 */
	private class OnImageClickListener2 implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			if (v.getTag() instanceof Integer)
			{
				GridView gv2 = (GridView) findViewById(R.id.gvConcert2);
				if (gv2 != null && gv2.getAdapter() instanceof ConcertAdapter)
				{
					int position = Integer.parseInt(v.getTag().toString());
					ConcertAdapter adapter = (ConcertAdapter)gv2.getAdapter();
					if (adapter.getCount() > position)
					{
						ConcertInfo concert = adapter.getItem(position);
						if ( concert != null && concert.code != null && !"".equalsIgnoreCase(concert.code) )
						{
							enterSongList(concert.code,concert.title);
						}
					}
				}
			}
		}
		
	}
	
	
	/**
	 * Both grid adapters share this callback, so it looks in both grids for a view carrying the
	 * loaded image's tag and sets ivConcert on each match.
	 */
	protected class OnConcertImageCallBack implements AsyncLoadImage.CallBack
	{

		@Override
		public void onLoaded(Bitmap bitmap, Object tag)
		{
			GridView gv1 = (GridView) findViewById(R.id.gvConcert1);
			GridView gv2 = (GridView) findViewById(R.id.gvConcert2);
			if (gv1 != null && gv2 != null)
			{
				View layout1 = gv1.findViewWithTag(tag);
				View layout2 = gv2.findViewWithTag(tag);
				if (layout1 != null)
				{
					CommonUI.setViewBackground(layout1, R.id.ivConcert, bitmap);
				}
				if (layout2 != null)
				{
					CommonUI.setViewBackground(layout2, R.id.ivConcert, bitmap);
				}
			}
		}

	}

	// 准备跳入点歌列表
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id)
		{
			// Reading the item from the clicked grid's own adapter lets one listener serve both
			// grids.
			Adapter adapter = parent.getAdapter();
			ConcertInfo concert = (ConcertInfo) adapter.getItem(position);
			if ( concert != null && concert.code != null && !"".equalsIgnoreCase(concert.code) )
			{
				enterSongList(concert.code,concert.title);
			}
		}
		
	};
	
	/**
	 * Hands the topic code and title to ConcertListActivity by storing them in the global
	 * parameter map under that class's name. The map entry must be in place before the activity is
	 * started.
	 */
	private void enterSongList(String topic_code,String title)
	{
		HashMap<String, Object> hashParam = new HashMap<String, Object>();
		hashParam.put("FORM_TYPE", 1);
		hashParam.put(ConcertListActivity.KEY_TOPIC_CODE, topic_code);
		hashParam.put(ConcertListActivity.KEY_TITLE, title);
		Home.getInstance().getHomeModel().m_globalParam.put(ConcertListActivity.class.getName(), hashParam);
		HomeController.startActivity(ConcertActivity.this,ConcertListActivity.class);
	}
	
 
	
	/**
	 * Splits one page across two grids: the first four items go to gvConcert1 and the rest to
	 * gvConcert2. With PAGE_COUNT 9, a full page gives 4 and 5, while a reply with 3 items fills
	 * only the first grid. New adapters replace the old ones on every call.
	 */
	protected void updateTopicList(ConcertSearchResponse rsp)
	{
		OnConcertImageCallBack callback = new OnConcertImageCallBack();
		ConcertAdapter adapter1 = new ConcertAdapter(this,callback);
		ConcertAdapter adapter2 = new ConcertAdapter(this,callback);
		OnImageClickListener1 listener1 = new OnImageClickListener1();
		OnImageClickListener2 listener2 = new OnImageClickListener2();
		adapter1.setOnButtonClickListener(listener1);
		adapter2.setOnButtonClickListener(listener2);
		
		if (rsp != null && rsp.concert_info != null)
		{
			int nListSize = rsp.concert_info.length;
			int nMinListSize = nListSize > 4 ? 4 : nListSize;
			for (int i = 0; i < nMinListSize; i++)
			{
				adapter1.add(rsp.concert_info[i]);
			}
			
			for (int i = nMinListSize; i < nListSize; i++)
			{
				adapter2.add(rsp.concert_info[i]);
			}
		}
		
		CommonUI.setAdapterViewAdapter(this, R.id.gvConcert1, adapter1);
		CommonUI.setAdapterViewAdapter(this, R.id.gvConcert2, adapter2);
		
		CommonUI.setAdapterViewItemClickListener(this, R.id.gvConcert1, itemClickListener);
		CommonUI.setAdapterViewItemClickListener(this, R.id.gvConcert2, itemClickListener);
		
		// The label reads code over count; for example, page 2 of 5 shows "2/5", and a reply
		// without page info shows "0/0".
		String strPage = "0/0";
		if (rsp.pageResponse != null)
		{
			strPage = String.format("%s/%s", rsp.pageResponse.page_code,rsp.pageResponse.page_count);
		}
		CommonUI.setTextViewString(this, R.id.tvPage, strPage);
		CommonUI.setViewFocus(this, R.id.gvConcert1);
	}
	
	/**
	 * Only hides the progress view. A failed recommend request therefore ends the chain, since
	 * follow-up requests are sent only from onHttpRespondContent.
	 */
	public void onException(int what, Exception e)
	{
		CommonUI.hideProgressView();
	}

	/**
	 * Dispatches by command code. Recommend replies are routed by m_nAsyncRecommend and the first
	 * item's show_type, not by any area field in the reply.
	 */
	public void onHttpRespondContent(int what, int responseCode, String content)
	{
		CommonUI.hideProgressView();
		
		if ( responseCode != HttpStatus.SC_OK )
		{
			Log.i(getClass().getName() , " http response:"+responseCode);
		}
		else if ( what == KalaOKProtocol.CMD_FORM_RECOMMEND )
		{
			RecommendResponse rsp = new RecommendResponse();
			int error = JSONParser.parse(content, rsp);
			// A parse error or non-zero result skips this branch, which also stops the recommend
			// chain.
			if (error == 0 && rsp.result == 0)
			{
				// An empty list returns early, so the chain stops here as well.
				if (rsp.recommend_info == null || rsp.recommend_info.length == 0)
				{
					return;
				}
				
				// The first item's show_type decides whether the whole reply is treated as images.
				if ( UtilityConstant.REC_TYPE_IMAGE.equalsIgnoreCase(rsp.recommend_info[0].show_type) )
				{
					ArrayList<String> lstUnfocus = new ArrayList<String>();
					ArrayList<String> lstFocus = new ArrayList<String>();
					for(RecommendInfo info : rsp.recommend_info)
					{
						lstUnfocus.add(info.element);
						// A missing property map gives a null focus URL, which keeps the two lists
						// the same length.
						lstFocus.add(info.hashProperty == null ? null : info.hashProperty.get(UtilityConstant.REC_PRT_FOCUS_IMAGE));
						Log.i("imageurl", new StringBuilder(String
								.valueOf(info.element)).append(", ")
								.append(lstFocus.get(lstFocus.size() - 1)).toString());
					}
					
					if ( m_nAsyncRecommend == 2 )
					{
						m_recommendImage2 = rsp;
					}
					else if ( m_nAsyncRecommend == 3 )
					{	
						m_recommendImage3 = rsp;
					}
					loadAsyncAllImage(lstUnfocus, lstFocus);
				}
				
				// Area 2 leads to the area 3 images, and area 3 leads to the area 1 video.
				// queryRecommendVideo sets m_nAsyncRecommend to 1, so its reply falls through to
				// the video branch.
				if ( m_nAsyncRecommend == 2 )
				{
					queryRecommendImage(3);
				}
				else if ( m_nAsyncRecommend == 3 )
				{
					queryRecommendVideo(1);
				}
				else if ( UtilityConstant.REC_TYPE_VIDEO.equalsIgnoreCase(rsp.recommend_info[0].show_type) )
				{
					m_recommendVideo = rsp;
					// Marks the list ready, so that a later surfaceCreated starts playback if the
					// surface is not there yet.
					m_mediaPrepared = true;
					playNextVideo();
				}
				
			}
		}
		
		else if ( what == KalaOKProtocol.CMD_CONCERT_SEARCH )
		{
			ConcertSearchResponse rsp = new ConcertSearchResponse();
			int error = JSONParser.parse(content, rsp);
			if ( error == 0 && rsp.result == 0 )
			{
				// Saved so that paging steps from this page.
				m_pageResponse = rsp.pageResponse;
				updateTopicList(rsp);
			}
		}
	}
	
	
	
	/////////////播放器部分开始
	
	MusicPlayer m_mediaPlayer = null; 
	/**
	 * Playback needs both a surface and the video list. Each flag is set by its own event, and
	 * whichever comes last starts the first video.
	 */
	boolean m_surfacePrepared = false;
	boolean m_mediaPrepared = false;
	
	/**
	 * A player is built only when the field is null, which onPause ensures before each resume. The
	 * activity registers itself for surface, completion and info events.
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
			SurfaceView sv = (SurfaceView)this.findViewById(R.id.svShow);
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
	 * Nulling the field makes playNextVideo and stopPlay skip the player while paused, and lets
	 * createPlayer build a new one.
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
	 * Count of videos started, -1 before the first. The current item is this count modulo the list
	 * length.
	 */
	int m_nPlayIndex = -1;
	protected void playNextVideo()
	{
		if (m_recommendVideo != null && m_recommendVideo.recommend_info != null
				&& m_recommendVideo.recommend_info.length > 0)
		{
			// The next index comes before the modulo, and the index starts at -1, so the first
			// call plays item 0. With three videos the order is 0, 1, 2, 0.
			int index = Math.max(0, (m_nPlayIndex + 1)
					% m_recommendVideo.recommend_info.length);
			RecommendInfo info = m_recommendVideo.recommend_info[index];
			String urlVideo = info.element;
			if (m_mediaPlayer != null )
			{
				if (m_mediaPlayer.isPlaying())
				{
					m_mediaPlayer.stop();
				}
				
				// Without a surface nothing plays here and the index stays. surfaceCreated calls
				// this method again once the surface exists and the list has arrived.
				if ( m_surfacePrepared )
				{
					m_nPlayIndex++;
					m_mediaPlayer.play(urlVideo);	
				}
			}
		}
	}

	
	/**
	 * Resets the buffering layout to the state that onInfo sets when buffering ends.
	 */
	protected void stopPlay()
	{
		if (m_mediaPlayer != null )
		{
			m_mediaPlayer.stop();	
		}
		CommonUI.setViewGone(this, R.id.layoutBuffer,false);
	}
	
	/**
	 * Opens the video last started. With three videos and m_nPlayIndex 4, the index is 1. Before
	 * any start, -1 % n is -1 in Java, and max turns it into 0.
	 */
	private View.OnClickListener videoClickListener = new View.OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			if (m_recommendVideo != null
					&& m_recommendVideo.recommend_info.length > 0)
			{
				int index = Math.max(0, m_nPlayIndex
						% m_recommendVideo.recommend_info.length);
				HomeController.showPlayFromRecommend(ConcertActivity.this, m_recommendVideo.recommend_info[index],UtilityConstant.REC_PAGE_CONCERT);
			}
		}
	};

	/**
	 * Advancing on completion wraps after the last item, so the list plays in a loop.
	 */
	public void onCompletion(MediaPlayer mp)
	{
		//播放完成
		playNextVideo();
	}

	/**
	 * Gives the surface to the player if one exists. If the video list has already arrived,
	 * playback starts.
	 */
	public void surfaceCreated(SurfaceHolder holder)
	{
		m_surfacePrepared = true;
		if (m_mediaPlayer != null )
		{
			m_mediaPlayer.setHolder(holder);
		}
		if ( m_mediaPrepared )
		{
			playNextVideo();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height)
	{
		
	}

	/**
	 * With the flag cleared, playNextVideo plays nothing until a new surface exists.
	 */
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		m_surfacePrepared = false;
	}

	/**
	 * Paging keys act only on the topic panel: KEYCODE_3 goes back and fast-forward goes forward,
	 * both wrapping at the ends. The event is always passed on to the superclass.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		Log.i("Key_Code", "key_code:"+keyCode);
		if ( !m_bRecommend )
		{
			switch (keyCode)
			{	
				case KeyEvent.KEYCODE_3: // 上一页
					queryFrontList();
					break;
				case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD: // 下一页 
					queryNextList();
					break;
				default:
					break;
			}
		}
		return super.onKeyUp(keyCode, event);
	}
	
	///////////播放器部分结束

	protected class PageOnClicklistener implements View.OnClickListener
	{
		/**
		 * On-screen paging buttons. Unlike onKeyUp, this listener does not check m_bRecommend.
		 */
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.btnFrontPage:
					queryFrontList();
					break;
					
				case R.id.btnNextPage:
					queryNextList();
					break;
	
				default:
					break;
			}			
		}
		
	}

	private int[] resids = new int[] {R.id.btnConcertRecommend,R.id.btnConcertSingle,R.id.btnConcertTeam,R.id.btnConcertAllStar};

	private int[] selectedRes = new int[]{R.drawable.concert_btn_hl,R.drawable.concert_btn_hl,R.drawable.concert_btn_hl,R.drawable.concert_btn_hl};

	private int[] unSelectedRes = new int[]{R.drawable.concert_btn_selector,R.drawable.concert_btn_selector,R.drawable.concert_btn_selector,R.drawable.concert_btn_selector};

	/**
	 * Rows per search page. updateTopicList puts up to 4 of them in the first grid and the rest in
	 * the second.
	 */
	public static final int PAGE_COUNT = 9;

	/**
	 * Shows or hides the buffering layout from the player's info events. Returning false leaves
	 * the event marked as not handled.
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Log.v(TAG, "OnInfo what: " + what + ", extra: " + extra);		
		if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START){
			CommonUI.setViewGone(this, R.id.layoutBuffer, true);
		} else if(what == MediaPlayer.MEDIA_INFO_BUFFERING_END){
			CommonUI.setViewGone(this, R.id.layoutBuffer, false);
		}
		
		// player-specific info codes
		if(what == 1005){
			// The layout state for this code depends on whether the player reports itself
			// prepared.
			if(m_mediaPlayer.isPrepared()){
				CommonUI.setViewGone(this, R.id.layoutBuffer, true);
			} else {
				CommonUI.setViewGone(this, R.id.layoutBuffer, false);
			}
		} else if(what == 1006){
			CommonUI.setViewGone(this, R.id.layoutBuffer, false);
		}
		return false;
	}
	
	
}
