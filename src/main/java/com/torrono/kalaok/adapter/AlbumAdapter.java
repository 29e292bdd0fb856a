/*
 * Fills grid cells with topics. Each bind tags the cell with its TopicInfo, starts a thumbnail
 * load of topic_picture through one shared loader with the callback given at construction, and
 * shows topic_name. It also wires the entry and favorite listeners stored by
 * setOnButtonClickListener. Listeners or a favorite id set later reach a cell only when getView
 * next binds it.
 */
package com.torrono.kalaok.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.torrono.kalaok.AsyncLoadImage;
import com.torrono.kalaok.CommonUI;
import com.torrono.kalaok.R;
import com.torrono.kalaok.model.TopicInfo;

//专辑网格适配器
public class AlbumAdapter extends ArrayAdapter<TopicInfo> {
	
	private LayoutInflater mLayoutInflater = null;
	private AsyncLoadImage.CallBack m_callback = null;
	private AsyncLoadImage m_loader;
	

	private View.OnClickListener m_lOnEntryClickListener;
	private View.OnClickListener m_lOnFavoriteClickListener;

	
	public AlbumAdapter(Context context, AsyncLoadImage.CallBack callback) {
		super(context, 0);
		mLayoutInflater = LayoutInflater.from(context);
		m_callback = callback;
		m_loader = new AsyncLoadImage(context);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Cells are reused. A null listener or a favorite id of zero skips its step below, so a
		// reused cell keeps whatever an earlier bind set there.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.album_gv_item, null);
		}
	
		TopicInfo item = getItem(position);
		if(item != null) {
			convertView.setTag(item);
			m_loader.load(item.topic_picture, item, m_callback);
			
			CommonUI.setTextViewString(convertView, R.id.album_item_tv, item.topic_name);
			
			if (m_lOnEntryClickListener != null)
				CommonUI.setViewOnClick(convertView, R.id.ivAlbum, m_lOnEntryClickListener);
			
			if (m_lOnFavoriteClickListener != null)
				CommonUI.setViewOnClick(convertView, R.id.album_item_store, m_lOnFavoriteClickListener);
			
			// Both clickable children get the cell's position as their tag (3 for the fourth
			// cell), while the cell root holds the TopicInfo itself.
			CommonUI.setViewTag(convertView, R.id.ivAlbum, position);
			CommonUI.setViewTag(convertView, R.id.album_item_store, position);
			
			if (m_resFavoriteButton > 0)
				CommonUI.setViewBackground(convertView, R.id.album_item_store, R.drawable.favorite_delete_selector);
		}
		
	    return convertView;
	}
	
	public void setOnButtonClickListener(View.OnClickListener lEntry, View.OnClickListener lFavorite) {
		m_lOnEntryClickListener = lEntry;
		m_lOnFavoriteClickListener = lFavorite;
	}
	
	/**
	 * Any positive value switches the store button to the delete-style selector; the id's own
	 * value is not used for the background.
	 */
	private int m_resFavoriteButton = 0;
	public void setFavoriteImage(int resID) {
		m_resFavoriteButton = resID;
    }


}
