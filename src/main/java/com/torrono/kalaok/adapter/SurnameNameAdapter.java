/*
 * Shows each singer with its zero-based position and name. It also records every bound item in a
 * map from position to SingerInfo, which getSingerInfo returns directly. The map only holds
 * positions bound so far, and an entry is replaced only when that position is bound again.
 */
package com.torrono.kalaok.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.torrono.kalaok.CommonUI;
import com.torrono.kalaok.R;
import com.torrono.kalaok.model.SingerInfo;

import java.util.HashMap;

public class SurnameNameAdapter extends ArrayAdapter<SingerInfo> {

	private LayoutInflater inflater = null;
	private HashMap<Integer, SingerInfo> map = null;

	public SurnameNameAdapter(Context context) {
		super(context, 0);
		inflater = LayoutInflater.from(context);
		map = new HashMap<Integer, SingerInfo>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.surname_item_lv, null);
		}

		SingerInfo info = getItem(position);
		// A null item leaves a recycled view's text and tag as they were.
		if (info != null) {
			map.put(position, info);

			// Unlike the list position, which starts at 0 here, no 1 is added: the first row shows
			// "0".
			CommonUI.setTextViewString(convertView, R.id.tvNumber, "" + position);
			CommonUI.setTextViewString(convertView, R.id.tvName, info.singer_name);

			convertView.setTag(info);
		}

		return convertView;
	}

	/**
	 * Returns the live map itself, so later binds change what callers see.
	 */
	public HashMap<Integer, SingerInfo> getSingerInfo() {
		return map;
	}
}
