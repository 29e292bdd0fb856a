/*
 * Each RecommendInfo becomes a recommend_image view, whose root is used as an ImageView. On every
 * bind the item is set as the view's tag and a thumbnail load for its element starts with the
 * constructor's callback. The adapter itself never changes the picture after inflation.
 */
package com.torrono.kalaok.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.torrono.kalaok.AsyncLoadImage;
import com.torrono.kalaok.R;
import com.torrono.kalaok.model.RecommendInfo;

public class SpellAdapter extends ArrayAdapter<RecommendInfo> {
	AsyncLoadImage.CallBack m_callBack;
	LayoutInflater m_inflater;
	AsyncLoadImage m_asyncLoadThumb;

	public SpellAdapter(Context context, AsyncLoadImage.CallBack callBack) {
		super(context, 0);
		m_callBack = callBack;
		m_asyncLoadThumb = new AsyncLoadImage(context);
		m_inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The placeholder is set only when a view is first inflated, so a recycled view keeps
			// the picture it last showed.
			convertView = m_inflater.inflate(R.layout.recommend_image, null);
			((ImageView) convertView).setImageResource(R.drawable.spell_item_default);
		}

		RecommendInfo object = getItem(position);
		if (object == null) {
			return null;
		}

		// Tagging the view with its item lets code holding the view find out which entry it shows.
		convertView.setTag(object);

		m_asyncLoadThumb.load(object.element, object, m_callBack);

		return convertView;
	}
}
