/*
 * Supplies recommendation thumbnails as bare image views. Each view is tagged with its
 * RecommendInfo and passed, with that item and the constructor's callback, to one shared loader.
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

public class AllMusicRecommendAdapter  extends ArrayAdapter<RecommendInfo>{

	AsyncLoadImage.CallBack m_callBack = null;
	AsyncLoadImage m_asyncLoadThumb = null;
	LayoutInflater m_inflater = null;
	public AllMusicRecommendAdapter(Context context,AsyncLoadImage.CallBack callBack) {
		super(context, 0);
		m_callBack = callBack;
		m_asyncLoadThumb = new AsyncLoadImage(context);
		m_inflater = LayoutInflater.from(context);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The inflated root is cast straight to ImageView, so the layout root must be one. The
			// default picture is set on fresh inflation only, so a reused view keeps its previous
			// image at this point.
			convertView = m_inflater.inflate(R.layout.recommend_image, null);
			ImageView iv = (ImageView)convertView;
			iv.setImageResource(R.drawable.spell_item_default);
		}
		RecommendInfo ri = this.getItem(position);
		// A null item yields a null view rather than an empty one.
		if(ri == null){
			convertView = null;
		}else{
			// The row's tag holds the item, and that same item is passed to the thumbnail load
			// that uses element.
			convertView.setTag(ri);
			m_asyncLoadThumb.load(ri.element, ri, m_callBack);
		}
		
		return convertView;
	}
	

}
