/*
 * An Android screen that pages through a server-side opera song list, eight rows per page.
 * onCreate wires the selection and click listeners, then asks for the first page through
 * queryNextList. querySongList sends the request, and onHttpRespondContent parses the reply and
 * rebuilds the list adapter; a reply is stored in m_songListRsp only when it succeeded with songs.
 * m_songListRsp is shared state: the paging buttons, the fast-forward key and the digit shortcuts
 * all read it, so they act on the last page that loaded successfully.
 */
package com.torrono.kalaok.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.torrono.kalaok.CommonUI;
import com.torrono.kalaok.Home;
import com.torrono.kalaok.R;
import com.torrono.kalaok.UtilityConstant;
import com.torrono.kalaok.adapter.HotCommendAdapter;
import com.torrono.kalaok.communication.OnHttpPostListener;
import com.torrono.kalaok.control.HomeController;
import com.torrono.kalaok.model.GeneralMediaFormatRequest;
import com.torrono.kalaok.model.JSONParser;
import com.torrono.kalaok.model.KalaOKProtocol;
import com.torrono.kalaok.model.PageRequest;
import com.torrono.kalaok.model.SongInfo;
import com.torrono.kalaok.model.SongListQueryRequest;
import com.torrono.kalaok.model.SongListQueryResponse;

/******************************************************************************
 * 描述：演唱歌曲列表查询------更多
 *       参数：
 *       String user_id       用户id
 *       String topic_code    批次编号
 *       GeneralMediaFormatRequest media_format 音视频码率和格式
 *******************************************************************************/

public class OperaMoreActivity extends Activity implements OnHttpPostListener {
	
	/**
	 * Last successful list reply. While it is null, paging targets page 1 and the digit shortcuts
	 * are ignored.
	 */
	SongListQueryResponse m_songListRsp;
	/**
	 * Sent as page_row in every query, so each page holds at most this many songs.
	 */
	private static final int DEFAULT_ROW_COUNT = 8;
	/**
	 * The row view whose sing and store buttons are currently shown; it lets the next selection
	 * hide them, so only one row shows them at a time.
	 */
	View m_vSongSelected = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_more);
        
        // 设置歌曲选中事件监听器
        CommonUI.setItemSelectedListener(this, R.id.opera_more_lv, m_lOnSongItemSelectedListener);

        // 加载所有控件的OnClickListener事件监听
        loadAllOnClickListener();
        
        // 请求第一页数据
        queryNextList();
	}
	
	/**
	 * Marks the adapter's selected position, hides the two buttons on the previous row, then shows
	 * them on the newly selected row.
	 */
	protected AdapterView.OnItemSelectedListener m_lOnSongItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			HotCommendAdapter adapter = (HotCommendAdapter)parent.getAdapter();
			adapter.setSelected(position);
			
			SongInfo songInfo = adapter.getItem(position);
			if (songInfo != null) {	
				// When the same view is selected again, hiding is skipped, so its buttons stay
				// visible.
				if( m_vSongSelected != null &&  m_vSongSelected.hashCode() != view.hashCode() ){
					View vButtons = m_vSongSelected.findViewById(R.id.hot_commend_item_sing_ibtn);
					if(vButtons!=null)
						vButtons.setVisibility(View.INVISIBLE);

					vButtons = m_vSongSelected.findViewById(R.id.hot_commend_item_store_ibtn);
					if(vButtons!=null){
						vButtons.setVisibility(View.INVISIBLE);
					}
				}
				m_vSongSelected = view;
				
				View vButtons = m_vSongSelected.findViewById(R.id.hot_commend_item_sing_ibtn);
				if(vButtons!=null){
					vButtons.setVisibility(View.VISIBLE);
				}
				vButtons = m_vSongSelected.findViewById(R.id.hot_commend_item_store_ibtn);
				if(vButtons!=null){
					vButtons.setVisibility(View.VISIBLE);
					// Focus moves to the song-name view, cast to Button, only when the store
					// button was found in this row.
					Button btn = (Button)m_vSongSelected.findViewById(R.id.hot_commend_item_song_name_tv);
					if( btn != null ){
						btn.requestFocus();
					}
				}
				System.out.println("list view on item selected " + position);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
		
	};

	/**
	 * Paging buttons are registered with setupViewOnClick and back/help with setViewOnClick; both
	 * helpers come from CommonUI.
	 */
	protected void loadAllOnClickListener() {
		OnPageClickListener lPage = new OnPageClickListener();
		CommonUI.setupViewOnClick(this, R.id.btnFrontPage, lPage);
		CommonUI.setupViewOnClick(this, R.id.btnNextPage, lPage);
		CommonUI.setupViewOnClick(this, R.id.btnGo, lPage);
		// 页面切换事件
		OnSwitchClickListener lSwitch = new OnSwitchClickListener();
		CommonUI.setViewOnClick(this, R.id.btnBack, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnHelp, lSwitch);
	}
	
	/**
	 * 点击上一页事件
	 */
	protected void queryFrontList() {
		// 目标页
		int page_code = 1;
		// Going back wraps around: on page 1 of 5 the target becomes 5, and on page 3 it becomes
		// 2. With no reply loaded yet, page 1 is requested.
		if(m_songListRsp!=null&&m_songListRsp.pageResponse !=null){
			if (m_songListRsp.pageResponse.page_code <= 1) {
				page_code = m_songListRsp.pageResponse.page_count;
			} else {
				page_code = m_songListRsp.pageResponse.page_code - 1;
			}
		}
		// 查询数据
		querySongList(page_code);
	}

	/**
	 * 点击下一页事件
	 */
	protected void queryNextList() {
		// 目标页
		int page_code = 1;
		if(m_songListRsp!=null&&m_songListRsp.pageResponse !=null){
		// Advancing stops at page_count, and the target then falls back to 1, so page 5 of 5 goes
		// to 1 and page 2 of 5 goes to 3.
		if (m_songListRsp.pageResponse.page_code < m_songListRsp.pageResponse.page_count) {
			page_code = m_songListRsp.pageResponse.page_code + 1;
		} 
		}
		// 查询数据
		querySongList(page_code);
	}
	protected class OnPageClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btnFrontPage) {// 点击上一页
				queryFrontList();
			} else if (v.getId() == R.id.btnNextPage) {// 下一页
				queryNextList();
			} else if (v.getId() == R.id.btnGo) {// 跳页
				int page_code;
				try {
					// The parsed number is sent unchanged, without comparing it to page_count.
					// Text that is not an integer ends the click with no request.
					page_code = Integer.parseInt(CommonUI.getEditTextString(OperaMoreActivity.this, R.id.edtPage));
				} catch (NumberFormatException e) {
					// 输入的页码无效
					return;
				}
				// 查询数据
				querySongList(page_code);
			}
		}

	} ;
	protected class OnSwitchClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Activity activity = OperaMoreActivity.this;
			switch (v.getId()) {
			case R.id.btnBack: // 返回操作
				activity.onBackPressed();
				break;
			case R.id.btnHelp: // 查看帮助
				// No break here, so control falls into default, which does nothing more.
				HomeController.startActivity(activity, HelpActivity.class);
			default:
				break;
			}
		}
		
	};	
	/**
	 * 查询歌曲列表
	 */
	protected void querySongList(int page_code) {
		// 请求参数
		SongListQueryRequest req = new SongListQueryRequest();
		// The user id comes from the shared home model, and the topic code selects the opera list.
		req.user_id = Home.getInstance().getHomeModel().m_user_info.user_id;
		req.topic_code = UtilityConstant.SONG_TYPE_OPERA_LIST;
		req.media_format = new GeneralMediaFormatRequest();
		req.media_format.code_speed = UtilityConstant.MEDIA_CODE_SPEED;
		req.media_format.format = UtilityConstant.MEDIA_VIDEO_DISP;
		req.pageRequest = new PageRequest();
		req.pageRequest.page_code = page_code;
		req.pageRequest.page_row = DEFAULT_ROW_COUNT;
		// 查询歌曲列表
		if (Home.getInstance().getHomeInterface().MusicSongListQuery(req, this) == 0) {
			CommonUI.showProgressView(this);
		}
	}
	
	/**
	 *	更新列表数据
	 */
	protected void updateSongList(SongListQueryResponse rsp) {
		// A failed or song-less reply leaves the current adapter and page label untouched.
		if (rsp.result != 0 || rsp.songs_info == null) {
			return;
		}
		
		// A fresh adapter is built for each page, and a single OnListItemClickListener handles all
		// three item callbacks.
		HotCommendAdapter adapter = new HotCommendAdapter(this); 
		OnListItemClickListener l = new OnListItemClickListener();
		adapter.setOnClickListener(l, l, l);
		CommonUI.setAdapterViewAdapter(this, R.id.opera_more_lv, adapter);
		//记录播放的列表
		if (rsp.songs_info!=null) {
			for(SongInfo song:rsp.songs_info){
				// Each song is tagged with this screen as its source page before it is added.
				song.from_page=UtilityConstant.REC_PAGE_OPERA_MORE;
				adapter.add(song);
			}
		}
		// The same adapter is also attached to lvShow, so both views share one data set.
		CommonUI.setAdapterViewAdapter(this, R.id.lvShow, adapter);
		// 更新分页显示信息
		String value = "0/0";
		if (rsp.pageResponse != null) {
			// For example, page 2 of 7 shows "2/7". Without page info, the label stays "0/0".
			value = String.format("%d/%d", rsp.pageResponse.page_code, rsp.pageResponse.page_count);
		}
		CommonUI.setTextViewString(this, R.id.tvPageInfo, value);
		
	}
	
	// 处理列表事件
	protected class OnListItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {// 歌曲列表项点击后事件
			// Item views carry their SongInfo as the tag; a click on a view without one is
			// ignored.
			if (v.getTag() instanceof SongInfo) {
				SongInfo song = (SongInfo)v.getTag();
				switch (v.getId()) {// 判断此控件的id，确定是哪个控件将其发送过来
				case R.id.hot_commend_item_song_name_tv:
					HomeController.showPlayFromSongInfo(OperaMoreActivity.this, song);
					break;
				// Appending to the playing table is a local model change with no server call, and
				// the hint confirms it right away.
				case R.id.hot_commend_item_sing_ibtn:
					// 将歌曲加到当前演唱列表的末尾
					Home.getInstance().getHomeModel().m_playingTable.addPlayingList(song);
					// 提示用户点歌成功
					CommonUI.showHintLong(OperaMoreActivity.this, OperaMoreActivity.this.getString(R.string.insert_playing_table_ok));
					break;
				case R.id.hot_commend_item_store_ibtn:// 将歌曲收藏
					// The progress view appears only when the request is accepted (return 0). The
					// server reply arrives in onHttpRespondContent under CMD_FAVORITE_ADD.
					if (Home.getInstance().getHomeInterface().FavoriteAppendSong(song.media_code, OperaMoreActivity.this) == 0) {
						CommonUI.showProgressView(OperaMoreActivity.this);
					}
					break;
				default:
					break;
				}
			}
		}
		
	}
	
	
	/******************************************************************************
	 * 描述：对于http处理完毕后返回的数据进行处理
	 * 参数：
	 * int what:用于服务器接口的协议
	 * int code:用于状态码
	 * String content:用于传递的数据协议正文
	 *******************************************************************************/
	@Override
	public void onHttpRespondContent(int what, int code, String content) {
		// Progress is hidden for every reply type before dispatching on what.
		CommonUI.hideProgressView();
		// Only a reply that replaces the list on screen is stored in m_songListRsp, so the paging
		// and quick-play state follow the page shown.
		if (what == KalaOKProtocol.CMD_MUSIC_SONG_LIST_QUERY) { // 歌曲列表查询
			SongListQueryResponse rsp = new SongListQueryResponse();
			// A parse error is only logged, so the list on screen and m_songListRsp stay as they
			// were.
			int error = JSONParser.parse(content, rsp);
			if (error != 0) {
				Log.i(OperaMoreActivity.class.getName(), "CMD_MUSIC_SONG_LIST_QUERY error:" + error);
			} else {
				if (rsp.result == 0 && rsp.songs_info != null) {
					m_songListRsp = rsp;
				}
				// Called even when the result is non-zero; updateSongList returns early itself in
				// that case.
				updateSongList(rsp);
			}
		} else if (KalaOKProtocol.CMD_FAVORITE_ADD == what) { // 收藏歌曲回调
			// The favorite hint is built from the raw reply content.
			CommonUI.showFavoriteAddHint(this, content, getString(R.string.favorite_add_success));
		}
	}

	@Override
	public void onException(int what, Exception e) {
		// A failed request only removes the progress view, and the displayed list and stored reply
		// are kept.
		CommonUI.hideProgressView();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Log.i("Key_Code", "key_code:"+keyCode);
		// While the page input box has focus, keys go straight to default handling, so digits type
		// into the box instead of playing songs.
		if (CommonUI.getViewFocus(this, R.id.edtPage)) { // 输入框获得焦点
			return super.onKeyUp(keyCode, event);
		}
		// 列表尚未加载时忽略数字快捷键
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9
				&& (m_songListRsp == null || m_songListRsp.songs_info == null)) {
			return super.onKeyUp(keyCode, event);
		}
		switch (keyCode) {
		// Keys 1–9 map to indices 0–8, and 0 maps to index 9. Each key checks the array length
		// first, so with eight rows per page, keys 9 and 0 play nothing.
		case KeyEvent.KEYCODE_0: // 快速点歌播放第10首歌曲
			if (m_songListRsp.songs_info.length > 9) HomeController.showPlayFromSongInfo(this, m_songListRsp.songs_info[9]);
			break;
		case KeyEvent.KEYCODE_1: // 快速点歌播放第一首歌曲
			if (m_songListRsp.songs_info.length > 0) HomeController.showPlayFromSongInfo(this, m_songListRsp.songs_info[0]);
			break;
		case KeyEvent.KEYCODE_2: // 快速点歌播放第2首歌曲
			if (m_songListRsp.songs_info.length > 1) HomeController.showPlayFromSongInfo(this, m_songListRsp.songs_info[1]);
			break;
		case KeyEvent.KEYCODE_3: // 快速点歌播放第3首歌曲
			if (m_songListRsp.songs_info.length > 2) HomeController.showPlayFromSongInfo(this, m_songListRsp.songs_info[2]);
			break;
		case KeyEvent.KEYCODE_4: // 快速点歌播放第4首歌曲
			if (m_songListRsp.songs_info.length > 3) HomeController.showPlayFromSongInfo(this, m_songListRsp.songs_info[3]);
			break;
		case KeyEvent.KEYCODE_5: // 快速点歌播放第5首歌曲
			if (m_songListRsp.songs_info.length > 4) HomeController.showPlayFromSongInfo(this, m_songListRsp.songs_info[4]);
			break;
		case KeyEvent.KEYCODE_6: // 快速点歌播放第6首歌曲
			if (m_songListRsp.songs_info.length > 5) HomeController.showPlayFromSongInfo(this, m_songListRsp.songs_info[5]);
			break;
		case KeyEvent.KEYCODE_7: // 快速点歌播放第7首歌曲
			if (m_songListRsp.songs_info.length > 6) HomeController.showPlayFromSongInfo(this, m_songListRsp.songs_info[6]);
			break;
		case KeyEvent.KEYCODE_8: // 快速点歌播放第8首歌曲
			if (m_songListRsp.songs_info.length > 7) HomeController.showPlayFromSongInfo(this, m_songListRsp.songs_info[7]);
			break;
		case KeyEvent.KEYCODE_9: // 快速点歌播放第9首歌曲
			if (m_songListRsp.songs_info.length > 8) HomeController.showPlayFromSongInfo(this, m_songListRsp.songs_info[8]);
			break;
		// Fast-forward follows the same wrap-around as the next-page button.
		case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD: // 加载下页
			queryNextList();
			break;
		default:
			break;
		}
		// The superclass result is returned for every key, including the shortcuts handled above.
		return super.onKeyUp(keyCode, event);
	}
}
