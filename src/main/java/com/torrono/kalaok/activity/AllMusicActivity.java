/*
 * Shows a paged list of songs filtered by how many words the song name has, plus a gallery of
 * recommendation images, and routes the user to play, queue or favorite a song or to other
 * screens. onCreate wires the listeners and asks for page 1 with one word. Every song query goes
 * through querySongInfo, which sends a WordNumRequest through the home interface. Replies arrive
 * in onHttpRespondContent, which stores the parsed page in m_songListRsp and draws it. The first
 * successful page also triggers the one-time recommend-image request. m_songListRsp and
 * m_nWordsNum are shared state read by the paging buttons, the Go button, the number keys and the
 * word buttons.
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
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrono.kalaok.AsyncLoadImage;
import com.torrono.kalaok.CommonUI;
import com.torrono.kalaok.Home;
import com.torrono.kalaok.R;
import com.torrono.kalaok.UtilityConstant;
import com.torrono.kalaok.adapter.AllSongAdapter;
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
import com.torrono.kalaok.model.WordNumRequest;
import com.torrono.kalaok.model.WordNumResponse;

/**
 * 点歌 - 歌曲列表
 */
public class AllMusicActivity extends Activity implements OnHttpPostListener
{
	/**
	 * Rows asked for per page, sent as page_row in every song query. Number keys reach indexes 0
	 * to 9, so key 0 only acts when a reply holds more than nine songs.
	 */
	private static final int DEFAULT_PAGE_ROW_COUNT = 9;

	RecommendResponse m_recommendInfoResult;
	/**
	 * Last song page that parsed without error; null until the first reply. Paging and the number
	 * keys read its page_code, page_count and songs_info.
	 */
	WordNumResponse m_songListRsp;
	/**
	 * Last recommend response whose first item has the image show type; the source of the gallery
	 * items.
	 */
	RecommendResponse m_recommendImage;

	/**
	 * Current song-name word count, 1 to 10, set by the word buttons and reused by every paging
	 * query so all pages stay within the same filter.
	 */
	private int m_nWordsNum = 1;

	/**
	 * Cleared after the first successful song page, so the recommend images are requested once and
	 * not again on later pages.
	 */
	private boolean m_bFirstStart = true;

	/**
	 * Word button ids in order 1 to 10; index i matches the drawables at index i in selectedRes
	 * and unSelectedRes.
	 */
	private int[] resids = { R.id.btnWord1, R.id.btnWord2, R.id.btnWord3, R.id.btnWord4, R.id.btnWord5, R.id.btnWord6,
			R.id.btnWord7, R.id.btnWord8, R.id.btnWord9, R.id.btnWord10 };
	private int[] selectedRes = { R.drawable.all_song_one_word_hl, R.drawable.all_song_two_word_hl,
			R.drawable.all_song_three_word_hl, R.drawable.all_song_four_word_hl, R.drawable.all_song_five_word_hl,
			R.drawable.all_song_six_word_hl, R.drawable.all_song_seven_word_hl, R.drawable.all_song_eight_word_hl,
			R.drawable.all_song_night_word_hl, R.drawable.all_song_ten_word_hl };
	private int[] unSelectedRes = { R.drawable.all_song_one_word, R.drawable.all_song_two_word,
			R.drawable.all_song_three_word, R.drawable.all_song_four_word, R.drawable.all_song_five_word,
			R.drawable.all_song_six_word, R.drawable.all_song_seven_word, R.drawable.all_song_eight_word,
			R.drawable.all_song_night_word, R.drawable.all_song_ten_word };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout is set first because the listener and focus calls below find their views by
		// id in it.
		setContentView(R.layout.all_song);
		// 设置歌曲列表的选中与焦点监听
		CommonUI.setItemSelectedListener(this, R.id.all_song_lv, m_lOnSongItemSelectedListener);
		CommonUI.setViewOnFocusChangeListener(this, R.id.all_song_lv, onFocusChangeListener);
		loadAllOnClickListener();
		// 进入即刻调用歌曲
		querySongInfo(m_nWordsNum, 1);
		CommonUI.setViewFocus(this, R.id.btnWord1);
	}

	/**
	 * Builds a ten-song response in memory, page 1 of 10, with zero fee and the same URL for the
	 * stereo and single tracks, then draws it through updateSongList without sending any request.
	 */
	private void loadTest()
	{
		m_songListRsp = new WordNumResponse();
		m_songListRsp.result = 0;
		m_songListRsp.pageResponse = new PageResponse();
		m_songListRsp.pageResponse.page_code = 1;
		m_songListRsp.pageResponse.page_count = 10;
		m_songListRsp.songs_info = new SongInfo[10];
		for (int i = 0; i < m_songListRsp.songs_info.length; i++)
		{
			m_songListRsp.songs_info[i] = new SongInfo();
			m_songListRsp.songs_info[i].media_code = i + "";
			m_songListRsp.songs_info[i].media_name = "歌曲" + i;
			m_songListRsp.songs_info[i].singer_name = "歌手" + i;
			m_songListRsp.songs_info[i].stero_media_url = "http://203.0.113.10:5678/mobile/kalaok/song/song_" + (i + 1) + ".ts";
			m_songListRsp.songs_info[i].single_media_url = m_songListRsp.songs_info[i].stero_media_url;
			m_songListRsp.songs_info[i].fee_value = 0;
		}
		// Only the first song gets a different stereo URL; its single URL was already copied from
		// the earlier value.
		m_songListRsp.songs_info[0].stero_media_url = "http://203.0.113.10:5678/mobile/stereo/109001008395.3gp";
		updateSongList(m_songListRsp);
	}

	/**
	 * 加载界面中所有控件的单击响应事件
	 */
	protected void loadAllOnClickListener()
	{
		OnWordsNumClickListener lWords = new OnWordsNumClickListener();
		OnPageClickListener lPage = new OnPageClickListener();

		CommonUI.setViewOnClick(this, R.id.btnWord1, lWords);
		CommonUI.setViewOnClick(this, R.id.btnWord2, lWords);
		CommonUI.setViewOnClick(this, R.id.btnWord3, lWords);
		CommonUI.setViewOnClick(this, R.id.btnWord4, lWords);
		CommonUI.setViewOnClick(this, R.id.btnWord5, lWords);
		CommonUI.setViewOnClick(this, R.id.btnWord6, lWords);
		CommonUI.setViewOnClick(this, R.id.btnWord7, lWords);
		CommonUI.setViewOnClick(this, R.id.btnWord8, lWords);
		CommonUI.setViewOnClick(this, R.id.btnWord9, lWords);
		CommonUI.setViewOnClick(this, R.id.btnWord10, lWords);

		CommonUI.setViewOnClick(this, R.id.btnFrontPage, lPage);
		CommonUI.setViewOnClick(this, R.id.btnNextPage, lPage);
		CommonUI.setViewOnClick(this, R.id.btnGo, lPage);
		OnSwitchClickListener lSwitch = new OnSwitchClickListener();
		CommonUI.setViewOnClick(this, R.id.btnBack, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnHelp, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnToReady, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnToPlay, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnToFavorite, lSwitch);
		CommonUI.setViewOnClick(this, R.id.btnToAllSong, lSwitch);
	}

	/**
	 * 歌曲列表：上一页
	 */
	protected void queryFrontList()
	{
		// Previous page stops at 1: from page 3 it asks for 2, and from page 1, or with no page
		// loaded, it asks for page 1 again.
		int pageCode = 1;
		if (m_songListRsp != null && m_songListRsp.pageResponse != null && m_songListRsp.pageResponse.page_code > 1)
		{
			pageCode = m_songListRsp.pageResponse.page_code - 1;
		}
		querySongInfo(m_nWordsNum, pageCode);
	}

	/**
	 * 歌曲列表：下一页
	 */
	protected void queryNextList()
	{
		int pageCode = 1;
		// Next page: from 3 of 10 it asks for 4, but on the last page, 10 of 10, it goes back to
		// page 1, as it also does when no page is loaded yet.
		if (m_songListRsp != null && m_songListRsp.pageResponse != null && m_songListRsp.pageResponse.page_code < m_songListRsp.pageResponse.page_count)
		{
			pageCode = m_songListRsp.pageResponse.page_code + 1;
		}
		querySongInfo(m_nWordsNum, pageCode);
	}

	/**
	 * 到达
	 */
	private void queryGoList()
	{
		// The typed number is sent unchanged; the request goes out only once a first page has been
		// loaded.
		int page_code = CommonUI.getEditTextInt(this, R.id.edtPage);
		if (m_songListRsp != null && m_songListRsp.pageResponse != null)
		{
			querySongInfo(m_nWordsNum, page_code);
		}
	}

	/**
	 * 发起点歌查询
	 * 
	 * @param wordsNum
	 * @param pageCode
	 */
	protected void querySongInfo(int wordsNum, int pageCode)
	{
		// 点歌查询
		WordNumRequest req = new WordNumRequest();
		req.user_id = Home.getInstance().getHomeModel().m_user_info.user_id;
		req.words_num = wordsNum;
		req.pageRequest = new PageRequest();
		req.pageRequest.page_code = pageCode;
		req.pageRequest.page_row = DEFAULT_PAGE_ROW_COUNT;
		// A return of 0 means the request was sent; only then is the progress view shown, and
		// onHttpRespondContent or onException hides it.
		if (Home.getInstance().getHomeInterface().MusicWordNumSearch(req, this) == 0)
		{// 加载正常返回时 显示加载动画
			CommonUI.showProgressView(this);
		}
	}

	/**
	 * 填充歌曲列表
	 * 
	 * @param rsp
	 */
	protected void updateSongList(WordNumResponse rsp)
	{
		// On a null reply or a nonzero result nothing changes, so the previous list and page label
		// stay on screen.
		if (rsp != null && rsp.result == 0)
		{
			if (rsp.songs_info != null)
			{
				// A new adapter is built for each page, so the list is replaced rather than
				// appended to.
				AllSongAdapter adapter = new AllSongAdapter(this);
				for (SongInfo info : rsp.songs_info)
				{
					// Every song is tagged with this page name before it is added to the adapter.
					// It is the same value used for recommend_page and showPlayFromRecommend.
					info.from_page = UtilityConstant.REC_PAGE_WORDS;
					adapter.add(info);
				}
				CommonUI.setAdapterViewAdapter(this, R.id.all_song_lv, adapter);
				// One listener serves the song text, the sing button and the store button; it
				// tells them apart by view id.
				OnListItemClickListener onListItemClickListener=new OnListItemClickListener();
				adapter.setOnClickListener(onListItemClickListener,onListItemClickListener, onListItemClickListener);
			}

			if (rsp.pageResponse != null)
			{
				// Page label, for example page 2 of 7 shows "2/7".
				String text = String.format("%d/%d", rsp.pageResponse.page_code, rsp.pageResponse.page_count);
				CommonUI.setTextViewString(this, R.id.tvPageinfo, text);
			}
		}
	}

	/**
	 * When the list itself gains focus, focus is passed on to the last selected row, so coming
	 * back to the list lands on the same song.
	 */
	private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener()
	{
		@Override
		public void onFocusChange(View v, boolean hasFocus)
		{
			if (m_vSongSelected != null && hasFocus)
			{// 焦点在歌曲列表上时，触发歌曲列表最后被选中的焦点
				m_vSongSelected.requestFocus();
			}
		}
	};
	/**
	 * Row view last selected, shared by the selection and focus listeners; null until the first
	 * selection.
	 */
	View m_vSongSelected = null;
	protected AdapterView.OnItemSelectedListener m_lOnSongItemSelectedListener = new AdapterView.OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			AllSongAdapter adapter = (AllSongAdapter) parent.getAdapter();
			adapter.setSelected(position);
			// When selection moves to a different row view, the old row's sing and store buttons
			// are hidden, so only one row shows its buttons at a time.
			if (m_vSongSelected != null && m_vSongSelected.hashCode() != view.hashCode())
			{
				// 设置列表前一个失焦点
				View vButtons = m_vSongSelected.findViewById(R.id.hot_commend_item_sing_ibtn);
				if (vButtons != null)
				{
					vButtons.setVisibility(View.INVISIBLE);
				}
				vButtons = m_vSongSelected.findViewById(R.id.hot_commend_item_store_ibtn);
				if (vButtons != null)
				{
					vButtons.setVisibility(View.INVISIBLE);
				}
			}
			m_vSongSelected = view;
			// 设置列表当前聚焦
			View vButtons = m_vSongSelected.findViewById(R.id.hot_commend_item_sing_ibtn);
			if (vButtons != null)
			{
				vButtons.setVisibility(View.VISIBLE);
			}
			// Focus moves to the song text only when the row has a store button.
			vButtons = m_vSongSelected.findViewById(R.id.hot_commend_item_store_ibtn);
			if (vButtons != null)
			{
				vButtons.setVisibility(View.VISIBLE);
				TextView tv = (TextView) m_vSongSelected.findViewById(R.id.tvSongInfo);
				if (tv != null)
				{
					tv.requestFocus();
				}
			}
			System.out.println("list view on item selected " + position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{

		}
	};

	/**
	 * 查询推荐图片
	 */
	protected void queryRecommendImage()
	{
		// 图片
		RecommendRequest req = new RecommendRequest();
		// Asks for image recommendations for this page's area 1 at the screen resolution flag; the
		// reply is handled in the CMD_FORM_RECOMMEND branch.
		req.recommend_page = UtilityConstant.REC_PAGE_WORDS;
		req.recommend_area = 1;
		req.type = UtilityConstant.REC_TYPE_IMAGE;
		req.resolution = UtilityConstant.SCREEN_DISP_FLAG;
		if (Home.getInstance().getHomeInterface().FormGetRecommend(req, this) == 0)
		{// 加载正常返回时 显示加载动画
			CommonUI.showProgressView(this);
		}
	}

	/**
	 * 加载推荐位图片
	 */
	protected void loadAsyncAllImage()
	{
		// With no stored image response the gallery is left as it is.
		if (m_recommendImage == null || m_recommendImage.recommend_info == null)
		{
			return;
		}
		// Each item shows the default drawable until OnAsyncLoadImageCallBack sets the loaded
		// bitmap.
		RecommendImageViewAdapter adapter = new RecommendImageViewAdapter(this, new OnAsyncLoadImageCallBack(), R.drawable.chorus_recommend_item_default);
		for (RecommendInfo info : m_recommendImage.recommend_info)
		{
			adapter.add(info);
		}
		Gallery gl = ((Gallery) this.findViewById(R.id.gvShow));
		CommonUI.setAdapterViewItemClickListener(this, R.id.gvShow, new OnRecommendItemClick());
		if (gl != null)
		{
			gl.setAdapter(adapter);
			// Starts the gallery in the middle: with 5 items selection goes to index 2, with 4
			// items also to index 2.
			gl.setSelection(m_recommendImage.recommend_info.length / 2);
		}
	}

	@Override
	public void onHttpRespondContent(int what, int code, String content)
	{
		// The progress view is hidden for every reply kind, before the content is parsed.
		CommonUI.hideProgressView();
		if (KalaOKProtocol.CMD_MUSIC_WORDS_NUM_SEARCH == what)
		{// 返回按歌名字数查询的歌曲列表
			// The stored response is replaced only by one that parses, so after a parse error the
			// paging and number-key code go on reading the page shown.
			WordNumResponse rsp = new WordNumResponse();
			int error = JSONParser.parse(content, rsp);
			if (error != 0)
			{
				Log.e(this.getClass().getName(), "all song list result:" + error);
			}
			else
			{
				m_songListRsp = rsp;
				updateSongList(m_songListRsp);
				if (m_bFirstStart)
				{// 第一次进入初始化动画
					m_bFirstStart = false;
					queryRecommendImage();
				}
			}
		}
		else if (what == KalaOKProtocol.CMD_FORM_RECOMMEND)
		{// 返回推荐列表
			RecommendResponse rsp = new RecommendResponse();
			int error = JSONParser.parse(content, rsp);
			// The gallery changes only when parsing and the result both succeed, at least one item
			// is present, and the first item's show_type equals the image type ignoring case;
			// otherwise the old images stay.
			if (error == 0 && rsp.result == 0 && rsp.recommend_info != null && rsp.recommend_info.length != 0
					&& UtilityConstant.REC_TYPE_IMAGE.equalsIgnoreCase(rsp.recommend_info[0].show_type))
			{
				m_recommendImage = rsp;
				loadAsyncAllImage();
			}
		}
		else if (what == KalaOKProtocol.CMD_FAVORITE_ADD)
		{// 添加歌曲收藏夹返回结果
			// Reply to the request sent by the store button in OnListItemClickListener.
			CommonUI.showFavoriteAddHint(this, content, "成功收藏歌曲");
		}
	}

	@Override
	public void onException(int what, Exception e)
	{
		// On failure only the progress view is hidden; the stored list and images stay as they
		// were.
		CommonUI.hideProgressView();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		Log.i("Key_Code", "key_code:" + keyCode);
		// While the page box has focus, keys go to the box and no shortcut acts.
		if (CommonUI.getViewFocus(this, R.id.edtPage))
		{// 页数输入框有焦点时 快捷键无效
			return super.onKeyUp(keyCode, event);
		}
		// Number keys are ignored until a page is loaded, which also keeps the switch below from
		// reading a null songs_info.
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9
				&& (m_songListRsp == null || m_songListRsp.songs_info == null))
		{// 歌曲列表尚未加载时 数字快捷键无效
			return super.onKeyUp(keyCode, event);
		}
		switch (keyCode)
		{
		// Key 1 plays index 0 up to key 9 for index 8 and key 0 for index 9; each case checks the
		// length first, so on a short page the higher keys do nothing.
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
		case KeyEvent.KEYCODE_0:
			if (m_songListRsp.songs_info.length > 9)
			{
				HomeController.showPlayFromSongInfo(this, m_songListRsp.songs_info[9]);
			}

			break;
		// Same as the next-page button, including the return to page 1 from the last page.
		case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:// 下一页
			queryNextList();
			break;
		}
		// Every key, handled or not, is still passed to the base class.
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * 推荐位歌曲点击：直接跳转播放页面
	 */
	protected class OnRecommendItemClick implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			RecommendImageViewAdapter adapter = (RecommendImageViewAdapter) parent.getAdapter();
			RecommendInfo info = adapter.getItem(position);
			// Plays the clicked recommendation, passing the same page name used in the recommend
			// request.
			HomeController.showPlayFromRecommend(AllMusicActivity.this, info, UtilityConstant.REC_PAGE_WORDS);
		}

	}

	/**
	 * 异步加载图片回调<br>
	 * 找到Tag对应的ImageView，将Bitmap设为其背景
	 */
	protected class OnAsyncLoadImageCallBack implements AsyncLoadImage.CallBack
	{
		@Override
		public void onLoaded(Bitmap bitmap, Object tag)
		{
			Gallery gv = (Gallery) findViewById(R.id.gvShow);
			if (gv != null)
			{
				// The bitmap is dropped when no gallery child carries the tag any more or the
				// tagged view is not an ImageView.
				View vItem = gv.findViewWithTag(tag);
				if (vItem != null && vItem instanceof ImageView)
				{
					((ImageView) vItem).setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			}
		}
	}

	/**
	 * 歌曲列表 -- 内部模块监听绑定<br>
	 * 播放,点歌,收藏
	 */
	protected class OnListItemClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Only views tagged with a SongInfo act; any other click is ignored.
			if (v.getTag() == null || !(v.getTag() instanceof SongInfo))
			{
				return;
			}
			SongInfo object = (SongInfo) v.getTag();
			switch (v.getId())
			{
			case R.id.tvSongInfo:// 点播
				HomeController.showPlayFromSongInfo(AllMusicActivity.this, object);
				break;
			case R.id.hot_commend_item_sing_ibtn:// 加入已点歌曲列表
				// Adds the song to the shared playing list in the home model, the same list the
				// play button checks before opening the play screen.
				Home.getInstance().getHomeModel().m_playingTable.addPlayingList(object);
				CommonUI.showHintLong(AllMusicActivity.this, "成功加入已点歌曲列表");
				break;
			case R.id.hot_commend_item_store_ibtn:
				// Sends the favorite request; its reply shows a hint through the CMD_FAVORITE_ADD
				// branch of onHttpRespondContent.
				if (Home.getInstance().getHomeInterface().FavoriteAppendSong(object.media_code, AllMusicActivity.this) == 0)
				{
					CommonUI.showProgressView(AllMusicActivity.this);
				}
				break;
			}
		}
	}

	/**
	 * 页数：上一页、下一页、到达
	 */
	protected class OnPageClickListener implements View.OnClickListener
	{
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
			case R.id.btnGo:
				queryGoList();
				break;
			}
		}
	}

	/**
	 * 歌名字数
	 */
	protected class OnWordsNumClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.btnWord1:
				m_nWordsNum = 1;
				break;
			case R.id.btnWord2:
				m_nWordsNum = 2;
				break;
			case R.id.btnWord3:
				m_nWordsNum = 3;
				break;
			case R.id.btnWord4:
				m_nWordsNum = 4;
				break;
			case R.id.btnWord5:
				m_nWordsNum = 5;
				break;
			case R.id.btnWord6:
				m_nWordsNum = 6;
				break;
			case R.id.btnWord7:
				m_nWordsNum = 7;
				break;
			case R.id.btnWord8:
				m_nWordsNum = 8;
				break;
			case R.id.btnWord9:
				m_nWordsNum = 9;
				break;
			case R.id.btnWord10:
				m_nWordsNum = 10;
				break;
			}
			// Every word-button click restarts at page 1, even when the current count is clicked
			// again; an id not matched above keeps the previous count.
			querySongInfo(m_nWordsNum, 1);
		}
	}

	/**
	 * 页面切换
	 */
	protected class OnSwitchClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			Activity activity = AllMusicActivity.this;
			switch (v.getId())
			{
			case R.id.btnHelp:// 帮助
				HomeController.startActivity(activity, HelpActivity.class);
				break;
			case R.id.btnBack:// 返回
				activity.onBackPressed();
				break;
			case R.id.btnToReady:// 已点播列表
				HomeController.startActivity(activity, OrderedSongActivity.class);
				break;
			case R.id.btnToPlay:// 播放列表
				// The play screen opens only when the shared playing list has songs; otherwise a
				// short hint is shown.
				if (Home.getInstance().getHomeModel().m_playingTable.m_lstPlayingListSongs.size() == 0)
				{
					CommonUI.showHintShort(AllMusicActivity.this, R.string.no_playlist_song);
				}
				else
				{
					HomeController.startActivity(activity, PlayMusicActivity.class);
				}
				break;
			case R.id.btnToFavorite:// 私有歌单
				HomeController.startActivity(activity, PrivateListActivity.class);
				break;
			case R.id.btnToAllSong:// 全部歌曲
				// Opens a new instance of this same screen through HomeController.
				HomeController.startActivity(activity, AllMusicActivity.class);
				break;
			}
		}
	}
}
