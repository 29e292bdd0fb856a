/*
 * Binds recommended songs into numbered rows with "name/singer" as button text. The SongInfo is
 * tagged on the row, the song button and the add button. The play and store listeners from
 * setButtonListener are attached when non-null. A null item returns a null view.
 */
package com.torrono.kalaok.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.torrono.kalaok.CommonUI;
import com.torrono.kalaok.R;
import com.torrono.kalaok.model.SongInfo;

public class IntelligentRecommendAdapter extends ArrayAdapter<SongInfo>{

	private LayoutInflater layoutInflater = null;
	
	private View.OnClickListener m_lListenerPlay;
	private View.OnClickListener m_lListenerStore;
	public IntelligentRecommendAdapter(Context context) {
		super(context, 0);
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SongInfo info = this.getItem(position);
		if(info == null) return null;
		
		if(convertView == null) {
			convertView = layoutInflater.inflate(R.layout.intelligent_recommend_item, null);
		}
		convertView.setTag(info);
		
		// 1-based: position 0 shows "1".
		CommonUI.setTextViewString(convertView, R.id.tvNO, String.valueOf(position+1));
		CommonUI.setButtonText(convertView, R.id.tvSongInfo, info.media_name + "/" + info.singer_name);
		
		CommonUI.setViewTag(convertView, R.id.tvSongInfo, info);
		CommonUI.setViewTag(convertView, R.id.btnListItemAdd, info);
		
		// A null listener skips attachment. Listeners set through setButtonListener after rows
		// exist reach them only when getView binds them again.
		if (m_lListenerPlay != null)
			CommonUI.setViewOnClick(convertView, R.id.tvSongInfo, m_lListenerPlay);
		if (m_lListenerStore != null)
			CommonUI.setViewOnClick(convertView, R.id.btnListItemAdd, m_lListenerStore);
		
		return convertView;		
	}

	public void setButtonListener(View.OnClickListener lPlay, View.OnClickListener lStore) {
		m_lListenerPlay = lPlay;
		m_lListenerStore = lStore;
	}
}
