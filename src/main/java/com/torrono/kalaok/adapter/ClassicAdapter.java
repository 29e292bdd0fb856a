/*
 * Binds the classic-song list. Each row shows a 1-based number and a "name/singer" text, with the
 * classic stripe on even positions. The sing and store buttons show only on the position passed to
 * setSelected. Every bind attaches the three listeners from setOnClickListener and tags the song
 * text and both buttons with the SongInfo. A null item returns a null view, and a new selection
 * appears only when rows are rebound.
 */
package com.torrono.kalaok.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.torrono.kalaok.CommonUI;
import com.torrono.kalaok.R;
import com.torrono.kalaok.model.SongInfo;

// 经典好歌列表
public class ClassicAdapter extends ArrayAdapter<SongInfo> {
	
	private Context mContext = null;
	private LayoutInflater mLayoutInflater = null;
	
	/**
	 * -1 selects no row; positions start at 0.
	 */
	private int m_selectedIndex = -1;

	private View.OnClickListener m_lOnPlayListener;
	private View.OnClickListener m_lOnReadyListener;
	private View.OnClickListener m_lOnFavoriteListener;
	
	public ClassicAdapter(Context context) {
		super(context, 0);
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	public void setSelected(int index) {
		m_selectedIndex = index;
	}

	public void setOnClickListener(View.OnClickListener lOnPlay, View.OnClickListener lOnReady, View.OnClickListener lFavorite) {
		m_lOnPlayListener = lOnPlay;
		m_lOnReadyListener = lOnReady;
		m_lOnFavoriteListener = lFavorite;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SongInfo item = getItem(position);
		// Returning before inflation means a null item produces no row and the recycled view is
		// not touched.
		if(item == null) return null;
		
		View view = convertView;
		
		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.hot_commend_item, null);
		}

		//背景判断
		RelativeLayout rl = (RelativeLayout)view.findViewById(R.id.hot_commend_item);
		// Even positions get the stripe. Odd ones set 0 to remove any stripe left on a recycled
		// view.
		if (position%2==0) {
			rl.setBackgroundResource(R.drawable.classic_lv_item_bg);
		} else {
			rl.setBackgroundResource(0);
		}
		
		// 视觉优化, 指定焦点位置与否
		if(m_selectedIndex == position) {
			// Both branches set visibility so a recycled view from the selected row hides its
			// buttons elsewhere.
			CommonUI.setViewVisible(view, R.id.hot_commend_item_sing_ibtn, true); //点歌按钮
			CommonUI.setViewVisible(view, R.id.hot_commend_item_store_ibtn, true); //收藏按钮	
		} else {
			CommonUI.setViewVisible(view, R.id.hot_commend_item_sing_ibtn, false); //点歌按钮
			CommonUI.setViewVisible(view, R.id.hot_commend_item_store_ibtn, false); //收藏按钮
		}
		
		//获取显示文本
		String info = String.format("%s/%s", item.media_name, item.singer_name);
		Button btn = (Button)view.findViewById(R.id.hot_commend_item_song_name_tv); 
		btn.setText(info);
		
		// 1-based number: position 0 shows "1".
		CommonUI.setTextViewString(view, R.id.hot_commend_item_id_tv, String.valueOf(position+1));  //此处为id号
		CommonUI.setTextViewString(view, R.id.hot_commend_item_song_name_tv, info); //此处为歌名加歌手名
		
		// Each clickable view carries the SongInfo, so the shared listeners attached below get the
		// song from the clicked view.
		CommonUI.setViewTag(view, R.id.hot_commend_item_sing_ibtn, item);
		CommonUI.setViewTag(view, R.id.hot_commend_item_store_ibtn, item);
		CommonUI.setViewTag(view, R.id.hot_commend_item_song_name_tv, item);
		
		
		CommonUI.setViewOnClick(view, R.id.hot_commend_item_song_name_tv, m_lOnPlayListener); 
		CommonUI.setViewOnClick(view, R.id.hot_commend_item_sing_ibtn, m_lOnReadyListener); 
		CommonUI.setViewOnClick(view, R.id.hot_commend_item_store_ibtn, m_lOnFavoriteListener); 
		
		return view;
	}
}
