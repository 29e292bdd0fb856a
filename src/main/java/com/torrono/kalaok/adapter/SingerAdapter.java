/*
 * Binds each SingerInfo to a singer_item tile that shows the singer's name. The picture view and
 * favorite button carry the SingerInfo as their tag, as does the root. A click on the picture goes
 * to the query listener, a click on the button goes to the favorite listener, and focus changes on
 * the picture go to the focus listener. Each bind starts a picture load for singer_picture with
 * the SingerInfo and the constructor's callback; the adapter does not place the result on the tile
 * itself.
 */
package com.torrono.kalaok.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.torrono.kalaok.AsyncLoadImage;
import com.torrono.kalaok.CommonUI;
import com.torrono.kalaok.R;
import com.torrono.kalaok.model.SingerInfo;

public class SingerAdapter extends ArrayAdapter<SingerInfo> {

	private LayoutInflater mInflater = null;
	protected AsyncLoadImage m_asyncLoadImage;
	private AsyncLoadImage.CallBack m_callBack;
	private OnClickListener m_lFavorite;
	private OnClickListener m_lQuery;
	private OnFocusChangeListener m_focusListener;

	public SingerAdapter(Context context, AsyncLoadImage.CallBack callBack) {
		super(context, 0);
		m_callBack = callBack;
		mInflater = LayoutInflater.from(context);
		// The loader belongs to this adapter and is shared by every tile it binds.
		m_asyncLoadImage = new AsyncLoadImage(context);
	}

	/**
	 * Besides the two click listeners, this also takes the focus listener for the picture; all
	 * three are read on each bind.
	 */
	public void setOnClickListener(OnClickListener lQuery, OnClickListener lFavorite,
			OnFocusChangeListener onFocusChangeListener) {
		m_lQuery = lQuery;
		m_lFavorite = lFavorite;
		m_focusListener = onFocusChangeListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.singer_item, null);
		}

		SingerInfo info = getItem(position);
		// A null entry returns null even though a view was just inflated or handed in.
		if (info == null) {
			return null;
		}

		// With the SingerInfo on the root, holders of any tile view can read back the singer.
		convertView.setTag(info);

		CommonUI.setViewTag(convertView, R.id.singer_item_iv, info);
		CommonUI.setViewTag(convertView, R.id.singer_item_ibtn, info);
		CommonUI.setupViewOnClick(convertView, R.id.singer_item_iv, m_lQuery);
		CommonUI.setupViewOnClick(convertView, R.id.singer_item_ibtn, m_lFavorite);
		CommonUI.setViewOnFocusChangeListener(convertView, R.id.singer_item_iv, m_focusListener);
		// The return value is ignored; the picture reaches the tile only through the callback
		// path, which receives the info object.
		m_asyncLoadImage.load(info.singer_picture, info, m_callBack);

		CommonUI.setTextViewString(convertView, R.id.tvSinger, info.singer_name);

		return convertView;
	}
}
