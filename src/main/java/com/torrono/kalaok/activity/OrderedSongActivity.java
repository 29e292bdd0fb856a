/*
 * Shows the karaoke queue one page of nine rows at a time, with recommended images in a gallery
 * above it and buttons that jump to the app's other screens. Each page is read synchronously from
 * the shared playing table through updateSongList, which every paging button, row action and
 * onResume calls again. m_pageInfo and mSongs hold the page shown last, and the paging and key
 * handlers read them. The recommend request and the favorite request are answered through
 * onHttpRespondContent or onException, which hide the progress view that a successful send showed.
 * m_vSongSelected is shared by the selection listener and the focus listener so that a row's
 * action buttons and the focus stay on the same row.
 */
package com.torrono.kalaok.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import com.torrono.kalaok.AsyncLoadImage;
import com.torrono.kalaok.CommonUI;
import com.torrono.kalaok.Home;
import com.torrono.kalaok.R;
import com.torrono.kalaok.UtilityConstant;
import com.torrono.kalaok.adapter.OrderSongAdapter;
import com.torrono.kalaok.adapter.RecommendImageViewAdapter;
import com.torrono.kalaok.communication.OnHttpPostListener;
import com.torrono.kalaok.control.HomeController;
import com.torrono.kalaok.model.JSONParser;
import com.torrono.kalaok.model.KalaOKProtocol;
import com.torrono.kalaok.model.PageRequest;
import com.torrono.kalaok.model.PageResponse;
import com.torrono.kalaok.model.RecommendInfo;
import com.torrono.kalaok.model.RecommendRequest;
import com.torrono.kalaok.model.RecommendResponse;
import com.torrono.kalaok.model.SongInfo;

public class OrderedSongActivity extends Activity implements OnHttpPostListener{
	/**
	 * Nine rows per page, so the digit keys 1 to 9 cover a whole page.
	 */
	private final static int DEFAULT_ROW_COUNT = 9;

	private OrderSongAdapter adapter = null;
	RecommendResponse m_recommendImage;
	private SongInfo[] mSongs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordered_song);

		// Page 1 is loaded before the listeners are wired, which also creates and attaches the
		// list adapter.
		updateSongList(1);
		loadAllOnClickListener();
		
		// Only starts the request; the images arrive later in onHttpRespondContent.
		queryRecommendImage();
		
		CommonUI.setItemSelectedListener(this, R.id.orderedf_song_lv, m_lOnSongItemSelectedListener);
		CommonUI.setViewOnFocusChangeListener(this, R.id.orderedf_song_lv, onFocusChangeListener); 
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The player takes songs off the queue, so the page is read again on coming back.
		updateSongList(m_pageInfo.page_code);
	}
	
	PageResponse m_pageInfo;
	/**
	 * With no playing table it returns at once, leaving mSongs, m_pageInfo and the list as they
	 * were. Otherwise a new PageResponse is passed to getSongsFromPage to be filled with the page
	 * number and page count, and setTvPage then reads those fields.
	 */
	protected void updateSongList(int pageCode) {
		if(Home.getInstance().getHomeModel().m_playingTable == null){
			return;
		}
		
		PageRequest pageRequest = new PageRequest();
		pageRequest.page_code = pageCode;
		pageRequest.page_row = DEFAULT_ROW_COUNT;
		m_pageInfo = new PageResponse();
		mSongs = Home.getInstance().getHomeModel().m_playingTable.getSongsFromPage(pageRequest, m_pageInfo);
		// The adapter is created and attached only once; later calls reuse it and just replace its
		// rows.
		if(adapter == null)
		{
			adapter = new OrderSongAdapter(this);
			CommonUI.setAdapterViewAdapter(this, R.id.orderedf_song_lv, adapter);
			SongInfoClickListener listener = new SongInfoClickListener();
			// One listener serves the row's text and three buttons, and it tells them apart by
			// view id.
			adapter.setOnClickListener(listener, listener, listener, listener);
		}
		adapter.clear();
		if (mSongs != null) {
			for (SongInfo songInfo : mSongs) {
				// Each song is marked with the same page constant that this screen uses for its
				// recommend request and for playing from a recommendation.
				songInfo.from_page = UtilityConstant.REC_PAGE_READY;
				adapter.add(songInfo);
			}
		}
		adapter.notifyDataSetChanged();
		
		setTvPage();
	}

	/**
	 * Shows the page as current over count, for example "3/5"; the "0/0" fallback is used only
	 * while no page has been read.
	 */
	private void setTvPage() {
		String page = "0/0";
		if(m_pageInfo != null){
			page = String.format("%d/%d", m_pageInfo.page_code,m_pageInfo.page_count);
		}
		CommonUI.setTextViewString(this, R.id.tvPage, page);
	}

	protected void loadAllOnClickListener() {
		OnSwitchClickListener lSwitch = new OnSwitchClickListener();
		CommonUI.setViewOnClick(this, R.id.btnBack, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnHelp, lSwitch);		
		
		CommonUI.setViewOnClick(this, R.id.btnToReady, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnToPlay, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnToFavorite, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnToPlayCircle, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnToHotCommend, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnToSinger, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnToSpell, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnToAll, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnFront, onPageListener);
		CommonUI.setViewOnClick(this, R.id.btnNext, onPageListener);
		CommonUI.setViewOnClick(this, R.id.btnGo, onPageListener);
	}	
	
	private View.OnClickListener onPageListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.btnGo:
					queryGoList();
					break;
				case R.id.btnFront:
					queryFrontList();
					break;
				case R.id.btnNext:
					queryNextList();
					break;
			}
		}
	};

	private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// When the list gets focus back, focus goes to the row selected last time, so the
			// cursor does not jump to the first row. Not inside the list's own layout pass, where
			// ListView takes focus to itself while a row holds it and would be sent back each time.
			if (m_vSongSelected != null && hasFocus && !v.isInLayout()) {
				m_vSongSelected.requestFocus();
			}
		}
	};
	/**
	 * Steps back one page and wraps to the last page from page 1. For example, with page_count 4
	 * and page_code 1 it asks for page 4.
	 */
	protected void queryFrontList() {
		int pageCode = 1;
		if(m_pageInfo != null){
			if(m_pageInfo.page_code > 1){
				pageCode = m_pageInfo.page_code - 1;
			}else{
				pageCode = m_pageInfo.page_count;
			}
		}
		updateSongList(pageCode);
	}

	/**
	 * Steps forward one page and wraps to page 1 from the last page. For example, with page_count
	 * 4 and page_code 4 it asks for page 1.
	 */
	protected void queryNextList() {
		int pageCode = 1;
		if(m_pageInfo != null){
			if(m_pageInfo.page_code < m_pageInfo.page_count){
				pageCode = m_pageInfo.page_code + 1;
			}
		}
		updateSongList(pageCode);		
	}

	/**
	 * A typed page above page_count is clamped to the last page, and 0 falls back to page 1. For
	 * example, with 4 pages, typing 7 loads page 4 and typing 0 loads page 1.
	 */
	protected void queryGoList() {
		int pageCode = 1;
		int typedPage = CommonUI.getEditTextInt(this, R.id.etPage);

		if(m_pageInfo != null && typedPage > m_pageInfo.page_count){
			pageCode = m_pageInfo.page_count;
		}else{
			if(typedPage != 0){
				pageCode = typedPage;
			}
		}
		updateSongList(pageCode);		
	}
	
	protected void queryRecommendImage() {
		RecommendRequest req = new RecommendRequest();
		req.recommend_page = UtilityConstant.REC_PAGE_READY;
		req.recommend_area = 1;
		req.type = UtilityConstant.REC_TYPE_IMAGE;
		req.resolution=UtilityConstant.SCREEN_DISP_FLAG;
		
		// The progress view is shown only when the send returns 0; it is hidden again when either
		// callback arrives.
		if(Home.getInstance().getHomeInterface().FormGetRecommend(req, this) == 0){
			CommonUI.showProgressView(this);
		}
	}	
	/**
	 * 调用AsyncLoadImage异步加载图片
	 */
	protected void loadAsyncAllImage() {
		if(m_recommendImage == null || m_recommendImage.recommend_info == null)
			return;
		
		RecommendImageViewAdapter adapter = new RecommendImageViewAdapter(this,new OnAsyncLoadImageCallBack(),R.drawable.chorus_recommend_item_default);
		for (RecommendInfo info : m_recommendImage.recommend_info)
			adapter.add(info);
		
		Gallery gl = (Gallery)findViewById(R.id.gvShow);
		CommonUI.setAdapterViewItemClickListener(this, R.id.gvShow, new OnRecommendItemClick());
		if(gl!= null){
			gl.setAdapter(adapter);
			// Centres the gallery on the middle image, for example index 2 of 5 images.
			gl.setSelection(m_recommendImage.recommend_info.length/2);
		}
		
	}
	
	protected class OnAsyncLoadImageCallBack implements AsyncLoadImage.CallBack {
		@Override
		public void onLoaded(Bitmap bitmap, Object tag) {
			// The bitmap is matched to its view by tag, not by position. If no view in the gallery
			// carries the tag any more, the bitmap is dropped.
			Gallery gv = (Gallery) findViewById(R.id.gvShow);
			if(gv != null){
				View vItem = gv.findViewWithTag(tag);
				if(vItem != null){
					if(vItem instanceof ImageView){
						((ImageView)vItem).setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
				}
			}
			
		}
	}
	
	protected class OnRecommendItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			RecommendImageViewAdapter adapter = (RecommendImageViewAdapter)parent.getAdapter();
			RecommendInfo info = adapter.getItem(position);
			HomeController.showPlayFromRecommend(OrderedSongActivity.this, info, UtilityConstant.REC_PAGE_READY);
		}
		
	}	
	@Override
	public void onHttpRespondContent(int what, int code, String content) {
		CommonUI.hideProgressView();
		if(what==KalaOKProtocol.CMD_FORM_RECOMMEND){
			RecommendResponse rsp = new RecommendResponse();
			// The response is used only if it parsed, reported result 0 and holds at least one
			// item. Its first item's show_type must also match the image type, ignoring case.
			int error = JSONParser.parse(content, rsp);
			if (error == 0 && rsp.result == 0 && rsp.recommend_info != null
					&& rsp.recommend_info.length != 0) {
				
				if(UtilityConstant.REC_TYPE_IMAGE.equalsIgnoreCase(rsp.recommend_info[0].show_type)){
					m_recommendImage = rsp;
					loadAsyncAllImage();
				}
			}
		}else if(what==KalaOKProtocol.CMD_FAVORITE_ADD){
			CommonUI.showFavoriteAddHint(this, content, "成功收藏歌曲");
		}
		
	}

	@Override
	public void onException(int what, Exception e) {
		CommonUI.hideProgressView();
	}
	/**
	 * Hides the delete, store and first buttons on the row selected before and shows them on the
	 * new one. The view is kept in m_vSongSelected for the focus listener. The first button is
	 * shown, and focus moved to the row's text, only when the new row has a delete button.
	 */
	protected AdapterView.OnItemSelectedListener m_lOnSongItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			OrderSongAdapter adapter = (OrderSongAdapter) parent.getAdapter();
			adapter.setSelected(position);
			SongInfo songInfo = adapter.getItem(position);
			if (songInfo != null) {
				if (m_vSongSelected != null&&m_vSongSelected.hashCode()!=view.hashCode()) {
					View vButtons = m_vSongSelected.findViewById(R.id.btnDelete);
					if (vButtons != null) {
						vButtons.setVisibility(View.INVISIBLE);
					}
					vButtons = m_vSongSelected.findViewById(R.id.btnStore);
					if (vButtons != null) {
						vButtons.setVisibility(View.INVISIBLE);
					}
					vButtons = m_vSongSelected.findViewById(R.id.btnFirst);
					if (vButtons != null) {
						vButtons.setVisibility(View.INVISIBLE);
					}
				}
				m_vSongSelected = view;
				View vButtons = m_vSongSelected.findViewById(R.id.btnStore);
				if (vButtons != null) {
					vButtons.setVisibility(View.VISIBLE);
				}

				vButtons = m_vSongSelected.findViewById(R.id.btnDelete);
				if (vButtons != null) {
					vButtons.setVisibility(View.VISIBLE);
					vButtons = m_vSongSelected.findViewById(R.id.btnFirst);
					if (vButtons != null) {
						vButtons.setVisibility(View.VISIBLE);
					}
					Button tv = (Button) m_vSongSelected.findViewById(R.id.tvSongInfo);
					if (tv != null) {
						tv.requestFocus();
					}
				}
				System.out.println("list view on item selected "+position);
				
				
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	};
	View m_vSongSelected = null;
	protected class SongInfoClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int defaultPage = 1;

			// Clicks whose view tag is not a SongInfo are ignored.
			if(v.getTag() instanceof SongInfo){
				SongInfo song = (SongInfo)v.getTag();
				
				switch(v.getId()){
				case R.id.tvSongInfo:{
					HomeController.showPlayFromSongInfo(OrderedSongActivity.this, song);
					break;
				}
				case R.id.btnDelete:{
					// Delete and move-to-top both change the shared playing table and then reload
					// the page on screen, so the rows and the page count follow the change.
					Home.getInstance().getHomeModel().m_playingTable.removePlayingList(song);
					updateSongList(m_pageInfo!=null?m_pageInfo.page_code:defaultPage);
					break;
				}
				case R.id.btnStore:{
					if(Home.getInstance().getHomeInterface().FavoriteAppendSong(song.media_code, OrderedSongActivity.this)==0){
						CommonUI.showProgressView(OrderedSongActivity.this);
					}
					break;
				}
				case R.id.btnFirst:{
					Home.getInstance().getHomeModel().m_playingTable.topSong(song);
					updateSongList(m_pageInfo!=null?m_pageInfo.page_code:defaultPage);
					break;
				}
				default:break;
				}
			}
		}
	}
	protected class OnSwitchClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Activity activity = OrderedSongActivity.this;
			
			switch(v.getId()){
			case R.id.btnHelp:
				HomeController.startActivity(activity, HelpActivity.class);
				break;
			case R.id.btnBack:
				activity.onBackPressed();
				break;

			case R.id.btnToReady:
				// Starts this same screen again.
				HomeController.startActivity(activity, OrderedSongActivity.class);
				break;
			// The play and play-circle buttons both open PlayMusicActivity.
			case R.id.btnToPlay:
				HomeController.startActivity(activity, PlayMusicActivity.class);
				break;
			case R.id.btnToFavorite:
				HomeController.startActivity(activity, PrivateListActivity.class);
				break;
			case R.id.btnToPlayCircle:
				HomeController.startActivity(activity, PlayMusicActivity.class);
				break;
			case R.id.btnToHotCommend:
				HomeController.startActivity(activity, HotCommendActivity.class);
				break;
			case R.id.btnToSinger:
				HomeController.startActivity(activity, SingerActivity.class);
				break;
			case R.id.btnToSpell:
				HomeController.startActivity(activity, SpellActivity.class);
				break;
			case R.id.btnToAll:
				HomeController.startActivity(activity, AllMusicActivity.class);
				break;
			}
		}
		
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.i("Key_Code", "key_code:"+keyCode);
		boolean retval = false;
		
		// While the page-number field has focus, the keys go on to the field, so typing a page
		// number starts no song.
		if(CommonUI.getViewFocus(this, R.id.etPage)){
			retval = super.onKeyUp(keyCode, event);
		}else if(keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9 && mSongs == null){
			// An empty queue gives no page, so the digit keys have no row to play.
			retval = super.onKeyUp(keyCode, event);
		}else {
			switch (keyCode) {
			// The digit keys 1 to 9 pick rows 0 to 8 of the current page.
			case KeyEvent.KEYCODE_1:
				if(mSongs.length >0)
					HomeController.showPlayFromSongInfo(this, mSongs[0]);
				break;
			case KeyEvent.KEYCODE_2:
				if(mSongs.length >1)
					HomeController.showPlayFromSongInfo(this, mSongs[1]);
				break;
			case KeyEvent.KEYCODE_3:
				if(mSongs.length >2)
					HomeController.showPlayFromSongInfo(this, mSongs[2]);
				break;
			case KeyEvent.KEYCODE_4:
				if(mSongs.length >3)
					HomeController.showPlayFromSongInfo(this, mSongs[3]);
				break;
			case KeyEvent.KEYCODE_5:
				if(mSongs.length >4)
					HomeController.showPlayFromSongInfo(this, mSongs[4]);
				break;
			case KeyEvent.KEYCODE_6:
				if(mSongs.length >5)
					HomeController.showPlayFromSongInfo(this, mSongs[5]);
				break;
			case KeyEvent.KEYCODE_7:
				if(mSongs.length >6)
					HomeController.showPlayFromSongInfo(this, mSongs[6]);
				break;
			case KeyEvent.KEYCODE_8:
				if(mSongs.length >7)
					HomeController.showPlayFromSongInfo(this, mSongs[7]);
				break;
			case KeyEvent.KEYCODE_9:
				if(mSongs.length >8)
					HomeController.showPlayFromSongInfo(this, mSongs[8]);
				break;
			// Fast forward turns to the next page, wrapping like the next button.
			case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
				queryNextList();
				break;

			case KeyEvent.KEYCODE_0:
				if(mSongs.length >9)
					HomeController.showPlayFromSongInfo(this, mSongs[9]);
				break;

		}
			// Every key, handled or not, is also passed to the base class, and its result is
			// returned.
			retval = super.onKeyUp(keyCode, event);
		}
		
		return retval;
	}
}
