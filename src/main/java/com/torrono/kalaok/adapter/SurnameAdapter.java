/*
 * Fills the surname grid with strings, inflating surname_item_gv only for new cells and reusing
 * the views the grid hands back.
 */
package com.torrono.kalaok.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.torrono.kalaok.CommonUI;
import com.torrono.kalaok.R;

/**
 * Surname grid of the singer search popup: one surname per cell.
 */
public class SurnameAdapter extends ArrayAdapter<String> {

	private LayoutInflater inflater = null;

	public SurnameAdapter(Context context) {
		// Resource id 0 is passed because getView inflates its own layout.
		super(context, 0);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.surname_item_gv, null);
		}
		String surname = getItem(position);
		CommonUI.setTextViewString(convertView, R.id.tvItem, surname);
		// The tag holds the surname, so a click handler can read it from the cell alone.
		convertView.setTag(surname);
		return convertView;
	}
}
