/*
 * Renders each RecommendInfo as an ImageStatusView tile that holds an unfocused and a focused
 * picture. The unfocused picture comes from the loader for the item's element, falling back to a
 * bitmap decoded from the default resource. The focused picture comes from the URL stored under
 * REC_PRT_FOCUS_IMAGE in the item's property map and uses a second callback. The two callbacks let
 * callers tell which picture a load belongs to. Focusability is copied from m_bFocused on each
 * bind, so setOnItemFocus only affects tiles bound after it is called.
 */
package com.torrono.kalaok.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.torrono.kalaok.AsyncLoadImage;
import com.torrono.kalaok.ImageStatusView;
import com.torrono.kalaok.UtilityConstant;
import com.torrono.kalaok.model.RecommendInfo;

public class RecommendImageViewExtendAdapter extends ArrayAdapter<RecommendInfo> {
	AsyncLoadImage m_loader;
	int m_resDefault;
	boolean m_bFocused = true;
	AsyncLoadImage.CallBack m_callBack;
	AsyncLoadImage.CallBack m_callFocusedBack;

	public RecommendImageViewExtendAdapter(Context context, AsyncLoadImage.CallBack callUnfocus, AsyncLoadImage.CallBack callFocused,
			int resDefault) {
		super(context, 0);
		m_loader = new AsyncLoadImage(context);
		m_resDefault = resDefault;
		m_callBack = callUnfocus;
		m_callFocusedBack = callFocused;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new ImageStatusView(getContext());
		}
		// Applied before the null check, so tiles for null items follow the flag too.
		convertView.setFocusable(m_bFocused);
		// Decoded on every bind, even when a loaded bitmap is used instead.
		Bitmap defImage = BitmapFactory.decodeResource(getContext().getResources(), m_resDefault);
		Log.e(getClass().getName(), " positon=" + position);
		RecommendInfo object = getItem(position);
		// A null item still overwrites the recycled tile's tag with null.
		convertView.setTag(object);

		// For a null item both pictures stay as the recycled tile last had them.
		if (object != null) {
			Bitmap imageUnfocus = m_loader.load(object.element, object, m_callBack);
			if (imageUnfocus == null) {
				((ImageStatusView) convertView).setUnfocusImage(defImage);
				Log.e(getClass().getName(), " setUnfocusImage default");
			} else {
				((ImageStatusView) convertView).setUnfocusImage(imageUnfocus);
				Log.e(getClass().getName(), " setUnfocusImage from " + object.element);
			}

			// Items without a property map get no focused picture. A recycled tile drops the focused
			// picture of its earlier item; until the load delivers one, the tile has none.
			((ImageStatusView) convertView).setFocusedImage(null);
			if (object.hashProperty != null) {
				// When the key is absent, fUrl is null and is passed to load as is.
				String fUrl = object.hashProperty.get(UtilityConstant.REC_PRT_FOCUS_IMAGE);
				// The focused callback, not m_callBack, carries this request, keeping focused and
				// unfocused loads apart.
				Bitmap imageFocused = m_loader.load(fUrl, object, m_callFocusedBack);
				if (imageFocused != null) {
					((ImageStatusView) convertView).setFocusedImage(imageFocused);
				}
				Log.e(getClass().getName(), " setFocusedImage " + (imageFocused));
			}
		}

		return convertView;
	}

	/**
	 * Only stores the flag; on-screen tiles change focusability when rebound.
	 */
	public void setOnItemFocus(boolean bFocused) {
		m_bFocused = bFocused;
	}
}
