/*
 * Binds each SongInfo to a private_list_item row that shows a 1-based number, a "name/singer"
 * title and a striped background on even rows. Only the row at the selected index gets its sing
 * and store buttons marked visible. Tapping the title goes to the play listener, the sing button
 * goes to the ready listener and the store button goes to the favorite listener. All three views
 * are tagged with the row's SongInfo, so a listener finds the song through the clicked view's tag.
 * Listeners are read at bind time, so they must be set before rows are drawn.
 */
package com.torrono.kalaok.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.torrono.kalaok.CommonUI;
import com.torrono.kalaok.R;
import com.torrono.kalaok.model.SongInfo;

public class PrivateListAdapter extends ArrayAdapter<SongInfo> {
	private Context mContext = null;
	private LayoutInflater mLayoutInflater = null;
	/**
	 * -1 selects no row because positions start at 0.
	 */
	private int m_selectedIndex = -1;
	private OnClickListener m_lOnFavoriteListener;
	private OnClickListener m_lOnPlayListener;
	private OnClickListener m_lOnReadyListener;

	public PrivateListAdapter(Context context) {
		super(context, 0);

		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Only the field changes; visible rows keep their buttons until rebound.
	 */
	public void setSelected(int index) {
		m_selectedIndex = index;
	}

	public void setOnClickListener(OnClickListener lOnPlay, OnClickListener lOnReady,
			OnClickListener lFavorite) {
		m_lOnPlayListener = lOnPlay;
		m_lOnReadyListener = lOnReady;
		m_lOnFavoriteListener = lFavorite;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SongInfo object = getItem(position);
		// A null entry gives a null view instead of a row.
		if (object == null) {
			return null;
		}

		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.private_list_item, null);
		}

		RelativeLayout relativeLayout = (RelativeLayout) convertView.findViewById(R.id.hot_commend_item);
		// Resource 0 removes the stripe on odd rows, which matters when a recycled even-row view
		// is reused.
		if (position % 2 == 0) {
			relativeLayout.setBackgroundResource(R.drawable.hot_commend_item_bg);
		} else {
			relativeLayout.setBackgroundResource(0);
		}

		// Both branches set both buttons because a recycled view may still show them from an
		// earlier selected row.
		if (m_selectedIndex == position) {
			CommonUI.setViewVisible(convertView, R.id.hot_commend_item_sing_ibtn, true);
			CommonUI.setViewVisible(convertView, R.id.hot_commend_item_store_ibtn, true);
		} else {
			CommonUI.setViewVisible(convertView, R.id.hot_commend_item_sing_ibtn, false);
			CommonUI.setViewVisible(convertView, R.id.hot_commend_item_store_ibtn, false);
		}

		// For media_name "A" and singer_name "B" the title reads "A/B".
		String song = String.format("%s/%s", object.media_name, object.singer_name);

		Button btn = (Button) convertView.findViewById(R.id.hot_commend_item_song_name_tv);
		btn.setText(song);
		// Numbering starts at 1: position 0 shows "1".
		CommonUI.setTextViewString(convertView, R.id.hot_commend_item_id_tv, ""
				+ (position + 1));
		CommonUI.setTextViewString(convertView, R.id.hot_commend_item_song_name_tv,
				song);
		CommonUI.setViewTag(convertView, R.id.hot_commend_item_sing_ibtn, object);
		CommonUI.setViewTag(convertView, R.id.hot_commend_item_store_ibtn, object);
		CommonUI.setViewTag(convertView, R.id.hot_commend_item_song_name_tv, object);
		// The title, not the whole row, is the tap target for playing.
		CommonUI.setViewOnClick(convertView, R.id.hot_commend_item_song_name_tv,
				m_lOnPlayListener);
		CommonUI.setViewOnClick(convertView, R.id.hot_commend_item_sing_ibtn,
				m_lOnReadyListener);
		CommonUI.setViewOnClick(convertView, R.id.hot_commend_item_store_ibtn,
				m_lOnFavoriteListener);
		return convertView;
	}
}
