/*
 * Binds each SongInfo in the list to an ordered_song_item row that shows a 1-based serial number,
 * a "name/singer" label and a striped background on even rows. The row whose position equals the
 * selected index gets its delete, store and first controls marked visible, and every other row
 * gets them hidden. The four listeners handed to setOnClickListener are attached again on each
 * bind. Each control is tagged with the row's SongInfo, so one shared listener can read the song
 * from the clicked view. setOnClickListener should run before rows are drawn, because rows bound
 * earlier keep whatever listeners were current then.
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

public class OrderSongAdapter extends ArrayAdapter<SongInfo> {

	private Context mContext = null;
	private LayoutInflater mLayoutInflater = null;
	/**
	 * -1 matches no position, since positions start at 0, so by default no row shows its controls.
	 */
	private int m_selectedIndex = -1;

	private OnClickListener m_lOnDeleteListener;
	private OnClickListener m_lOnFavoriteListener;
	private OnClickListener m_lOnFirstListener;
	private OnClickListener m_lOnPlayListener;

	public OrderSongAdapter(Context context) {
		// Resource 0 is passed because getView is overridden and inflates its own layout.
		super(context, 0);

		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Only stores the index; rows already on screen keep their old state until they are bound
	 * again, for example after notifyDataSetChanged.
	 */
	public void setSelected(int index) {
		m_selectedIndex = index;
	}

	public void setOnClickListener(OnClickListener lOnPlay, OnClickListener lOnFirst,
			OnClickListener lFavorite, OnClickListener lDelete) {
		m_lOnPlayListener = lOnPlay;
		m_lOnFirstListener = lOnFirst;
		m_lOnFavoriteListener = lFavorite;
		m_lOnDeleteListener = lDelete;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SongInfo object = getItem(position);
		// A null entry in the list yields a null row view rather than a bound one.
		if (object == null) {
			return null;
		}

		// A recycled view still holds the previous row's background, visibility, tags and
		// listeners, so every one of them is set below on each bind.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.ordered_song_item, null);
		}

		RelativeLayout relativeLayout = (RelativeLayout) convertView.findViewById(R.id.order_song_item);
		// Position 0, 2, 4 get the stripe; resource 0 clears it on odd rows, so a recycled even
		// row does not leave its stripe behind.
		if (position % 2 == 0) {
			relativeLayout.setBackgroundResource(R.drawable.hot_commend_item_bg);
		} else {
			relativeLayout.setBackgroundResource(0);
		}
		// Both branches set all three controls, so moving the selection hides the controls on the
		// row that was selected before.
		if (m_selectedIndex == position) {
			CommonUI.setViewVisible(convertView, R.id.btnDelete, true);
			CommonUI.setViewVisible(convertView, R.id.btnStore, true);
			CommonUI.setViewVisible(convertView, R.id.btnFirst, true);
		} else {
			CommonUI.setViewVisible(convertView, R.id.btnDelete, false);
			CommonUI.setViewVisible(convertView, R.id.btnStore, false);
			CommonUI.setViewVisible(convertView, R.id.btnFirst, false);
		}

		// For media_name "A" and singer_name "B" this gives "A/B"; a null field prints as "null".
		String song = String.format("%s/%s", object.media_name, object.singer_name);

		Button btn = (Button) convertView.findViewById(R.id.tvSongInfo);
		btn.setText(song);

		// Position 0 shows "1", position 9 shows "10".
		CommonUI.setTextViewString(convertView, R.id.tvSeralNo, "" + (position + 1));
		CommonUI.setTextViewString(convertView, R.id.tvSongInfo, song);
		// Playing the song is triggered from the label, so the label carries the song too, not
		// only the three controls.
		CommonUI.setViewTag(convertView, R.id.tvSongInfo, object);
		CommonUI.setViewTag(convertView, R.id.btnDelete, object);
		CommonUI.setViewTag(convertView, R.id.btnStore, object);
		CommonUI.setViewTag(convertView, R.id.btnFirst, object);

		CommonUI.setViewOnClick(convertView, R.id.tvSongInfo, m_lOnPlayListener);
		CommonUI.setViewOnClick(convertView, R.id.btnDelete, m_lOnDeleteListener);
		CommonUI.setViewOnClick(convertView, R.id.btnStore, m_lOnFavoriteListener);
		CommonUI.setViewOnClick(convertView, R.id.btnFirst, m_lOnFirstListener);

		return convertView;
	}
}
