/*
 * Lists songs by name only. Each row is tagged with its SongInfo and shows media_name, and a null
 * item returns a null view.
 */
package com.torrono.kalaok.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.torrono.kalaok.CommonUI;
import com.torrono.kalaok.R;
import com.torrono.kalaok.model.SongInfo;

public class ConcertListAdapter extends ArrayAdapter<SongInfo>{
	
	private LayoutInflater layoutInflater = null;
	
	public ConcertListAdapter(Context context) {
		super(context, 0);
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SongInfo info = getItem(position);
		if(info == null) return null;
		
		if(convertView == null) {
			convertView = layoutInflater.inflate(R.layout.concert_lv_item, null);		
		}
		// The tag is set on the row root and rewritten on every bind, so a recycled row never
		// keeps the previous song's tag.
		convertView.setTag(info);
		
		CommonUI.setTextViewString(convertView, R.id.tvName, info.media_name);
		
		return convertView;		
	}
}
