/*
 * Shows each RecommendInfo as a bare ImageView created in code. The background is the bitmap the
 * loader returns for the item's element, or the default resource when no bitmap comes back. The
 * foreground image is always focus_bg_selector.
 */
package com.torrono.kalaok.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.torrono.kalaok.AsyncLoadImage;
import com.torrono.kalaok.R;
import com.torrono.kalaok.model.RecommendInfo;

public class RecommendImageViewAdapter extends ArrayAdapter<RecommendInfo> {
	AsyncLoadImage m_loader;
	int m_resDefault;
	boolean m_bFocused = true;
	OnClickListener m_lItemClickListener;
	AsyncLoadImage.CallBack m_callBack;

	public RecommendImageViewAdapter(Context context,
			AsyncLoadImage.CallBack callBack, int resDefault) {
		super(context, 0);
		m_loader = new AsyncLoadImage(context);
		m_resDefault = resDefault;
		m_callBack = callBack;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// No layout is inflated; the row view is the ImageView itself, which is why it is cast
			// directly below.
			convertView = new ImageView(getContext());
		}
		Bitmap image = null;

		RecommendInfo object = getItem(position);
		// The tag is set even when the item is null, which clears a recycled view's old tag.
		convertView.setTag(object);

		if (object != null) {
			// load returns the bitmap immediately or null; the item and callback go with the
			// request.
			image = m_loader.load(object.element, object, m_callBack);
		}

		// Both branches set the background, so a recycled view never keeps the previous item's
		// picture.
		if (image == null) {
			((ImageView) convertView)
					.setBackgroundResource(m_resDefault);
		} else {
			((ImageView) convertView).setBackgroundDrawable(new BitmapDrawable(
					image));
		}

		((ImageView) convertView).setImageResource(R.drawable.focus_bg_selector);

		// Without a listener, a recycled view keeps whatever listener it was given before.
		if (m_lItemClickListener != null) {
			convertView.setOnClickListener(m_lItemClickListener);
		}

		return convertView;
	}

	public void setCanFocused(boolean flag) {
		m_bFocused = flag;
	}

	public void setOnImageClickListener(OnClickListener l) {
		m_lItemClickListener = l;
	}
}
