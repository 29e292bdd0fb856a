package com.torrono.kalaok.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torrono.kalaok.R;
import com.torrono.kalaok.model.SongInfo;

/**
 * Lists songs as numbered "n. name/singer" lines in black bold text on alternating backgrounds.
 * The song last passed to setSongInfo is drawn in blue with a bold typeface. The match is by
 * reference, so an equal but separate SongInfo object is not highlighted.
 */
public class StarRadioAdapter extends ArrayAdapter<SongInfo> {
	private SongInfo songInfo = null;

	LayoutInflater m_inflater;

	public StarRadioAdapter(Context context) {
		super(context, 0);
		m_inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = m_inflater.inflate(R.layout.star_recommend_item, null);
		}

		SongInfo song = getItem(position);
		if (song == null) {
			return null;
		}

		TextView tvSongInfo = (TextView) convertView.findViewById(R.id.tvSongInfo);

		// Position 0 with "A" by "B" gives "1. A/B".
		String info = String.format("%d. %s/%s", position + 1, song.media_name, song.singer_name);
		tvSongInfo.setText(info);
		tvSongInfo.setTextSize(20f);
		tvSongInfo.setTextColor(Color.BLACK);
		tvSongInfo.getPaint().setFakeBoldText(true);

		// Color and typeface are reset on every bind so that a recycled view loses an earlier
		// highlight.
		Typeface typeface = Typeface.DEFAULT;
		tvSongInfo.setTypeface(typeface);

		if (songInfo != null) {
			// Uses ==, so only the very same object is highlighted.
			if (songInfo == song) {
				tvSongInfo.setTextColor(Color.BLUE);
				typeface = Typeface.DEFAULT_BOLD;
				tvSongInfo.setTypeface(typeface);
			}
		}

		// Even positions get bg_1 and odd positions get bg_2; both cases are set, so recycling
		// keeps the stripes right.
		convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.star_text_item_bg_1 : R.drawable.star_text_item_bg_2);
		convertView.setTag(song);
		return convertView;
	}

	public void setSongInfo(SongInfo song) {
		this.songInfo = song;
	}
}
