/*
 * Binds children's songs into numbered rows showing "name/singer", with a stripe on even
 * positions. The sing and store buttons show only on the index given to setSelected. The three
 * listeners from setOnClickListener are attached, and the SongInfo is tagged on the song text and
 * both buttons, so the listeners are shared across rows. A null item returns a null view.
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

// 儿歌适配器
public class ChildrenAdapter extends ArrayAdapter<SongInfo> {
	
	private Context mContext = null;
	private LayoutInflater mLayoutInflater = null;
	
	/**
	 * -1 matches no position, so no row shows its buttons by default.
	 */
	private int m_selectedIndex = -1;

	private View.OnClickListener m_lOnPlayListener;
	private View.OnClickListener m_lOnReadyListener;
	private View.OnClickListener m_lOnFavoriteListener;
	
	public ChildrenAdapter(Context context) {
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
		// The check comes before inflation, so a null item returns no view and leaves the recycled
		// one unused.
		if(item == null) return null;
		
		View view = convertView;
		
		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.children_item, null);
		}

		//背景判断
		RelativeLayout rl = (RelativeLayout)view.findViewById(R.id.hot_commend_item);
		// Even positions get the stripe. Odd ones clear it with 0, because recycled views
		// otherwise keep the stripe from an even row.
		if (position%2==0) {
			rl.setBackgroundResource(R.drawable.hot_commend_item_bg);
		} else {
			rl.setBackgroundResource(0);
		}
		
		// 视觉优化, 指定焦点位置与否
		if(m_selectedIndex == position) {
			// Visibility is set in both branches since a recycled view may have been the selected
			// row.
			CommonUI.setViewVisible(view, R.id.hot_commend_item_sing_ibtn, true);
			CommonUI.setViewVisible(view, R.id.hot_commend_item_store_ibtn, true);
		} else {
			CommonUI.setViewVisible(view, R.id.hot_commend_item_sing_ibtn, false);
			CommonUI.setViewVisible(view, R.id.hot_commend_item_store_ibtn, false);			
		}
		
		//获取显示文本
		String info = String.format("%s/%s", item.media_name, item.singer_name);
		// The same text is set on the Button here and again through setTextViewString on the same
		// id below.
		Button btn = (Button)view.findViewById(R.id.hot_commend_item_song_name_tv); 
		btn.setText(info);
		
		// The number is 1-based: position 0 shows "1", position 9 shows "10".
		CommonUI.setTextViewString(view, R.id.hot_commend_item_id_tv, String.valueOf(position+1));  //此处为id号
		CommonUI.setTextViewString(view, R.id.hot_commend_item_song_name_tv, info); //此处为歌名加歌手名
		
		// Tagging the item on each clickable view lets one listener instance serve every row.
		CommonUI.setViewTag(view, R.id.hot_commend_item_sing_ibtn, item);
		CommonUI.setViewTag(view, R.id.hot_commend_item_store_ibtn, item);
		CommonUI.setViewTag(view, R.id.hot_commend_item_song_name_tv, item);
		
		
		CommonUI.setViewOnClick(view, R.id.hot_commend_item_song_name_tv, m_lOnPlayListener); 
		CommonUI.setViewOnClick(view, R.id.hot_commend_item_sing_ibtn, m_lOnReadyListener); 
		CommonUI.setViewOnClick(view, R.id.hot_commend_item_store_ibtn, m_lOnFavoriteListener); 
		
		return view;
	}
}
