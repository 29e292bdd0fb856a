/*
 * Binds each SingerInfo to a private_list_singer_item tile that shows the singer's name. The
 * picture and button views, as well as the root, are tagged with the SingerInfo. A click on the
 * picture goes to the query listener and a click on the button goes to the favorite listener. The
 * adapter never puts the picture on the tile itself: each bind asks its own AsyncLoadImage for
 * singer_picture, passing the SingerInfo and the callback given at construction.
 */
package com.torrono.kalaok.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.torrono.kalaok.AsyncLoadImage;
import com.torrono.kalaok.CommonUI;
import com.torrono.kalaok.R;
import com.torrono.kalaok.model.SingerInfo;

public class PrivateSingerAdapter extends ArrayAdapter<SingerInfo> {

	private LayoutInflater mInflater = null;
	protected AsyncLoadImage m_asyncLoadImage;
	private AsyncLoadImage.CallBack m_callBack;
	private OnClickListener m_lFavorite;
	private OnClickListener m_lQuery;

	public PrivateSingerAdapter(Context context, AsyncLoadImage.CallBack callBack) {
		super(context, 0);
		m_callBack = callBack;
		mInflater = LayoutInflater.from(context);
		// Each adapter instance owns a separate loader.
		m_asyncLoadImage = new AsyncLoadImage(context);
	}

	/**
	 * The listeners are only read in getView, so they must be set before tiles are bound.
	 */
	public void setOnClickListener(OnClickListener lQuery, OnClickListener lFavorite) {
		m_lQuery = lQuery;
		m_lFavorite = lFavorite;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.private_list_singer_item, null);
		}

		SingerInfo info = getItem(position);
		if (info == null) {
			return null;
		}

		// Tagging the root lets code that holds a tile view read back its SingerInfo.
		convertView.setTag(info);

		CommonUI.setViewTag(convertView, R.id.singer_item_iv, info);
		CommonUI.setViewTag(convertView, R.id.singer_item_ibtn, info);
		CommonUI.setupViewOnClick(convertView, R.id.singer_item_iv, m_lQuery);
		CommonUI.setupViewOnClick(convertView, R.id.singer_item_ibtn, m_lFavorite);
		// The returned value is not used here; the load gets the info object and the constructor's
		// callback.
		m_asyncLoadImage.load(info.singer_picture, info, m_callBack);

		CommonUI.setTextViewString(convertView, R.id.tvSinger, info.singer_name);

		return convertView;
	}
}
