/*
 * Fills grid cells with concerts. Each cell is tagged with its ConcertInfo, starts a load of
 * item.thumb through one shared loader with the constructor's callback, and shows the title. The
 * image listener from setOnButtonClickListener is attached when set, and the image child is tagged
 * with the cell's position.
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
import com.torrono.kalaok.model.ConcertInfo;

public class ConcertAdapter extends ArrayAdapter<ConcertInfo> {
	
	private LayoutInflater mLayoutInflater = null;
	private AsyncLoadImage.CallBack m_callback = null;
	private AsyncLoadImage m_loader;


	private View.OnClickListener m_lOnImageClickListener;
	
	public ConcertAdapter(Context context, AsyncLoadImage.CallBack callback) {
		super(context, 0);
		mLayoutInflater = LayoutInflater.from(context);
		m_callback = callback;
		m_loader = new AsyncLoadImage(context);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.concert_gv_item, null);
		}
	
		ConcertInfo item = getItem(position);
		if(item != null) {
			convertView.setTag(item);
			m_loader.load(item.thumb, item, m_callback);
			
			CommonUI.setTextViewString(convertView, R.id.tvConcert, item.title);
			
			// With no listener set, attachment is skipped, so a reused cell keeps any listener an
			// earlier bind gave it.
			if (m_lOnImageClickListener != null)
				CommonUI.setViewOnClick(convertView, R.id.ivConcert, m_lOnImageClickListener);
			// The image child carries the position (0 for the first cell), while the cell root
			// carries the ConcertInfo.
			CommonUI.setViewTag(convertView, R.id.ivConcert, position);
		}
		
	    return convertView;
	}
	
	public void setOnButtonClickListener(View.OnClickListener lListener) {
		m_lOnImageClickListener = lListener;
	}
}
