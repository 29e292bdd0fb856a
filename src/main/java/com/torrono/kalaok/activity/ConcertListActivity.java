/*
 * Shows one topic's concert songs nine per page, and lets the user page through them, play one
 * song or play the whole page. onCreate reads the topic code and title from the shared global
 * parameter map, asks for page 1, then wires the buttons and the list. Each query goes out through
 * MusicSongListQuery with this activity as listener. onHttpRespondContent parses the reply, stores
 * its PageResponse and rebuilds the list. The stored PageResponse is the only state the previous
 * and next page steps read, so paging before the first good reply asks for page 1.
 */
package com.torrono.kalaok.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.torrono.kalaok.CommonUI;
import com.torrono.kalaok.Home;
import com.torrono.kalaok.R;
import com.torrono.kalaok.UtilityConstant;
import com.torrono.kalaok.adapter.ConcertListAdapter;
import com.torrono.kalaok.communication.OnHttpPostListener;
import com.torrono.kalaok.control.HomeController;
import com.torrono.kalaok.model.GeneralMediaFormatRequest;
import com.torrono.kalaok.model.JSONParser;
import com.torrono.kalaok.model.KalaOKProtocol;
import com.torrono.kalaok.model.PageRequest;
import com.torrono.kalaok.model.PageResponse;
import com.torrono.kalaok.model.SongInfo;
import com.torrono.kalaok.model.SongListQueryRequest;
import com.torrono.kalaok.model.SongListQueryResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: ConcertListActivity
 * @Description:演唱会歌曲列表
 * 
 **/
public class ConcertListActivity extends Activity implements OnHttpPostListener
{
	/**
	 * Sent as page_row in every query, so each request asks for nine songs.
	 */
	private static final int DEFAULT_PAGE_ROW_COUNT = 9;
	public static final String KEY_TOPIC_CODE = "topic_code";
	public static final String KEY_TITLE = "title";
	/**
	 * Stays empty until onCreate finds a parameter map; every query sends it as topic_code.
	 */
	private String m_topic_code = "";
	/**
	 * Null until the first successful reply; while it is null both paging methods ask for page 1.
	 */
	private PageResponse m_pageResponse;
	/** The songs of the page shown, played by btnPlayAll. */
	private ArrayList<SongInfo> m_lstSongs = new ArrayList<SongInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.concert_list);
		// The callers (ConcertActivity, HomeController) put the parameters into the shared map
		// under this class's name. The title may be null.
		Object param = Home.getInstance().getHomeModel().m_globalParam.get(ConcertListActivity.class.getName());
		// When no map was stored, the screen stays empty: no query is sent and no listener is set.
		if (param instanceof HashMap<?, ?>) {
			
			@SuppressWarnings("unchecked")
			HashMap<String, Object> hashParam = (HashMap<String, Object>) param;
			// The topic code must be present, since toString on a missing entry throws
			// NullPointerException.
			m_topic_code = hashParam.get(KEY_TOPIC_CODE).toString();
			CommonUI.setTextViewString(this, R.id.tvConcertName, (String) hashParam.get(KEY_TITLE));
			
			// The first request: m_pageResponse is still null here, so queryFrontList asks for
			// page 1.
			queryFrontList();
			
			loadAllOnClickListener();
			CommonUI.setAdapterViewItemClickListener(this, R.id.lvShow, m_lOnSongItemClickListener);
		}
	}
	
	/**
	 * 装载所有点击事件的监听器
	 */
	protected void loadAllOnClickListener()
	{
		OnPageClickListener lPage = new OnPageClickListener();
		CommonUI.setViewOnClick(this, R.id.btnTopFrontPage, lPage);
		CommonUI.setViewOnClick(this, R.id.btnTopNextPage, lPage);
		CommonUI.setViewOnClick(this, R.id.btnPlayAll, lPage);
	}
	
	/**
	 * Previous page, with wrap-around: page 1 of 5 gives 5, page 3 of 5 gives 2. Before any reply,
	 * page 1 is requested.
	 */
	protected void queryFrontList()
	{
		int pageCode = 1;
		if (m_pageResponse != null) {
			if (m_pageResponse.page_code <= 1) {
				pageCode = m_pageResponse.page_count;
			} 
			else {
				pageCode = m_pageResponse.page_code - 1;
			}
		}
		querySongList(m_topic_code, pageCode);
	}
	
	/**
	 * Next page, with wrap-around: page 5 of 5 gives 1, page 2 of 5 gives 3.
	 */
	protected void queryNextList()
	{
		int pageCode = 1;
		// A null m_pageResponse also gives page 1, so Next before any reply repeats the first
		// request.
		if (m_pageResponse != null && m_pageResponse.page_code < m_pageResponse.page_count) {
			pageCode = m_pageResponse.page_code + 1;
		}
		querySongList(m_topic_code, pageCode);
	}
	
	/**
	 * 演唱会歌单查询
	 */
	protected void querySongList(String topic_code, int page_code)
	{
		SongListQueryRequest req = new SongListQueryRequest();
		req.user_id = Home.getInstance().getHomeModel().m_user_info.user_id;
		req.topic_code = topic_code;
		req.media_format = new GeneralMediaFormatRequest();
		req.media_format.code_speed = UtilityConstant.MEDIA_CODE_SPEED;
		req.media_format.format = UtilityConstant.MEDIA_VIDEO_DISP;
		
		req.pageRequest = new PageRequest();
		req.pageRequest.page_code = page_code;
		req.pageRequest.page_row = DEFAULT_PAGE_ROW_COUNT;
		
		// Only a return of 0 shows the progress view; onHttpRespondContent or onException hides it
		// again.
		if(Home.getInstance().getHomeInterface().MusicSongListQuery(req,this) == 0)
		{
			CommonUI.showProgressView(this);
		}
	}
	
	protected class OnPageClickListener implements View.OnClickListener
	{
		public void onClick(View v)
		{
			switch(v.getId())
			{
			case R.id.btnTopFrontPage:
				queryFrontList();
				break;
			case R.id.btnTopNextPage:
				queryNextList();
				break;
			case R.id.btnPlayAll:
				// Plays the songs of the page last loaded; before any good reply m_lstSongs is an
				// empty list.
				HomeController.showPlayFromSongList(ConcertListActivity.this, m_lstSongs);
				break;
			}
		}
	}
	
	/** 点击歌曲播放 */
	protected AdapterView.OnItemClickListener m_lOnSongItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// The item is a SongInfo that updateSongList added, already tagged with
			// REC_PAGE_CONCERT_LIST.
			SongInfo song = (SongInfo) parent.getAdapter().getItem(position);
			HomeController.showPlayFromSongInfo(ConcertListActivity.this, song);
		}
	};
	
	protected void updateSongList(SongInfo[] songs, PageResponse pageInfo)
	{
		if (pageInfo != null)
		{
			// Taken from the reply rather than from the page asked for, e.g. "2/5" for page 2 of
			// 5.
			CommonUI.setTextViewString(this, R.id.tvPageInfo, String.format("%s/%s", pageInfo.page_code, pageInfo.page_count));
		}
		
		// A null song array leaves the old list and m_lstSongs as they were, though the page label
		// above may already have changed.
		if (songs != null)
		{
			// Each page gets a new adapter. Songs are tagged with this screen's source.
			ConcertListAdapter adapter = new ConcertListAdapter(this);
			// Replaced rather than cleared, so Play All never mixes songs from two pages.
			m_lstSongs = new ArrayList<SongInfo>();
			for (SongInfo info : songs)
			{
				info.from_page = UtilityConstant.REC_PAGE_CONCERT_LIST;
				adapter.add(info);
				m_lstSongs.add(info);
			}
			CommonUI.setAdapterViewAdapter(this, R.id.lvShow, adapter);
			CommonUI.setViewFocus(this, R.id.lvShow);
		}
	}
	
	public void onHttpRespondContent(int what, int code, String content)
	{
		// Hidden before the command check, so a reply to any command ends the progress view.
		CommonUI.hideProgressView();
		
		if (KalaOKProtocol.CMD_MUSIC_SONG_LIST_QUERY == what)
		{
			SongListQueryResponse rsp = new SongListQueryResponse();
			int error = JSONParser.parse(content, rsp);
			// A parse failure and a non-zero result are both only logged; the list and
			// m_pageResponse stay as before.
			if (error != 0 || rsp.result != 0)
			{
				Log.i(ConcertListActivity.class.getName(), "CMD_MUSIC_SONG_LIST_QUERY error:" + error + " result:" + rsp.result);
			}
			else
			{
				// Kept for the previous and next page calculations; a failed reply keeps the old one.
				m_pageResponse = rsp.pageResponse;
				updateSongList(rsp.songs_info, rsp.pageResponse);
			}
		}
	}
	
	@Override
	public void onException(int what, Exception e)
	{
		// A failed request only clears the progress view; the list and the page state stay
		// unchanged.
		CommonUI.hideProgressView();
	}
}
