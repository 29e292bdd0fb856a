/*
 * Fills playing_list_item rows with a number and the song name in bold white 25-unit text. It tags
 * the song label and the delete and top buttons with the row's SongInfo, so listeners attached
 * elsewhere can find the song from the clicked view.
 */
package com.torrono.kalaok.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torrono.kalaok.CommonUI;
import com.torrono.kalaok.R;
import com.torrono.kalaok.model.SongInfo;

public class PlayingSongListAdapter extends ArrayAdapter<SongInfo> {
	LayoutInflater m_inflater;
	boolean m_bButtonVisible = false;

	public PlayingSongListAdapter(Context context) {
		super(context, 0);
		m_inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout is inflated before the item is checked, so a null entry still returns null
		// rather than the inflated view.
		if (convertView == null) {
			convertView = m_inflater.inflate(R.layout.playing_list_item, null);
		}

		SongInfo object = getItem(position);
		if (object == null) {
			return null;
		}

		TextView tvText = (TextView) convertView.findViewById(R.id.tvSongInfo);
		// "%-3s" left-justifies the number and mark to at least three characters: position 0 gives
		// "1、" plus one pad space, while position 9 gives "10、" with no padding.
		String text = String.format("%-3s%s", "" + (position + 1) + "、", object.media_name);
		// The bold flag, size and color are set on every bind, so recycled views always end up
		// with the same style.
		tvText.getPaint().setFakeBoldText(true);
		tvText.setText(text);
		tvText.setTextSize(25.0f);
		tvText.setTextColor(Color.WHITE);

		CommonUI.setViewTag(convertView, R.id.tvSongInfo, object);
		CommonUI.setViewTag(convertView, R.id.btnListItemDelete, object);
		CommonUI.setViewTag(convertView, R.id.btnListItemTop, object);

		return convertView;
	}

	public void setButtonsVisible(boolean isVisible) {
		m_bButtonVisible = isVisible;
	}
}
