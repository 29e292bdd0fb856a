/*
 * Binds the full song list. Each row shows its 1-based number and a "name/singer" text, and its
 * background alternates by position. The sing and store buttons are visible only on the row
 * matching setSelected. On every bind the row attaches the three listeners from setOnClickListener
 * and tags the song text and both buttons with the SongInfo, so one listener set serves all rows.
 * setSelected alone redraws nothing; a row changes when it is next bound.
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

//列表listview适配器
public class AllSongAdapter extends ArrayAdapter<SongInfo> {
	
	private LayoutInflater mLayoutInflater = null;
	
	/**
	 * -1 matches no position, so no row shows its buttons until setSelected gets a real index.
	 */
	private int m_selectedIndex = -1;

	private View.OnClickListener m_lOnPlayListener;
	private View.OnClickListener m_lOnReadyListener;
	private View.OnClickListener m_lOnFavoriteListener;
	
	public AllSongAdapter(Context context) {
		super(context, 0);
		mLayoutInflater = LayoutInflater.from(context);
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

		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.all_song_item, null);
		}

		//背景判断
		RelativeLayout rl = (RelativeLayout)convertView.findViewById(R.id.all_song_item);
		// Even positions (0, 2, 4) get the stripe. Odd ones clear it with 0, so a view recycled
		// from an even row does not keep its stripe.
		if (position%2==0) {
			rl.setBackgroundResource(R.drawable.all_song_item_bg);
		} else {
			rl.setBackgroundResource(0);
		}
		
		// 视觉优化, 指定焦点位置与否
		if(m_selectedIndex == position) {
			CommonUI.setViewVisible(convertView, R.id.hot_commend_item_sing_ibtn, true); //点歌按钮
			CommonUI.setViewVisible(convertView, R.id.hot_commend_item_store_ibtn, true); //收藏按钮	
		} else {
			CommonUI.setViewVisible(convertView, R.id.hot_commend_item_sing_ibtn, false); //点歌按钮
			CommonUI.setViewVisible(convertView, R.id.hot_commend_item_store_ibtn, false); //收藏按钮
		}
		
		SongInfo item = getItem(position);
		
		//获取显示文本
		CommonUI.setTextViewString(convertView, R.id.tvSeralNo, String.valueOf(position+1));
		
		// A null item still gets a row, with empty text and null tags on the three views.
		String info = "";
		if(item != null) {
			info = String.format("%s/%s", item.media_name, item.singer_name);
		}
		
		Button btn = (Button)convertView.findViewById(R.id.tvSongInfo); 
		btn.setText(info);
		
		//将对象挂到容器上
		CommonUI.setViewTag(convertView, R.id.hot_commend_item_sing_ibtn, item); //点歌按钮
		CommonUI.setViewTag(convertView, R.id.hot_commend_item_store_ibtn, item); //收藏按钮
		CommonUI.setViewTag(convertView, R.id.tvSongInfo, item); //歌曲信息
		

		//设置点击事件
		CommonUI.setViewOnClick(convertView, R.id.tvSongInfo, m_lOnPlayListener); //播放
		CommonUI.setViewOnClick(convertView, R.id.hot_commend_item_sing_ibtn, m_lOnReadyListener); //点歌按钮
		CommonUI.setViewOnClick(convertView, R.id.hot_commend_item_store_ibtn, m_lOnFavoriteListener); //收藏按钮
		
		return convertView;
	}
}
