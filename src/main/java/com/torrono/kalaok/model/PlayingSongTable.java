/*
 * Keeps an ordered play queue of SongInfo items together with a play mode. Index 0 is the song now
 * playing. switchSong advances the queue according to the mode, and changeToFrontSong, topSong and
 * firstSong reorder it. Songs without a stereo media URL are rejected by the add, top and first
 * methods. getSongsFromPage reads one page of the queue and corrects an out-of-range page number
 * in place.
 */
package com.torrono.kalaok.model;

import java.util.ArrayList;

public class PlayingSongTable {
	public static final int PLAYING_TYPE_NO_CIRCLE = 1;
	public static final int PLAYING_TYPE_SINGLE_CIRCLE = 2;
	public static final int PLAYING_TYPE_ALL_CIRCLE = 3;
	
	/**
	 * The list is returned directly by getTable, so changes a caller makes to it alter the queue.
	 */
	public ArrayList<SongInfo> m_lstPlayingListSongs = new ArrayList<SongInfo>();	
	private int m_nPlayingType = PLAYING_TYPE_NO_CIRCLE;
	
	public PlayingSongTable() {

	}
	
	public int getPlayingType() {
		return m_nPlayingType;
	}

	/**
	 * Values outside 1 to 3 are ignored and leave the current mode unchanged.
	 */
	public void setPlayingType(int m_nPlayingType) {
		if (m_nPlayingType >= PlayingSongTable.PLAYING_TYPE_NO_CIRCLE && m_nPlayingType <= PlayingSongTable.PLAYING_TYPE_ALL_CIRCLE){
			this.m_nPlayingType = m_nPlayingType;
		}
	}

	public void clearPlayingList() {
		m_lstPlayingListSongs.clear();
	}
	
	/**
	 * A song with no stereo URL is dropped. A song already in the list is not added twice; the
	 * check uses SongInfo's inherited equals, which compares references.
	 */
	public void addPlayingList(SongInfo songInfo) {
		if (songInfo == null || songInfo.stero_media_url == null 
				|| songInfo.stero_media_url.length() == 0){
			return;
		}
		if (!m_lstPlayingListSongs.contains(songInfo)){
			m_lstPlayingListSongs.add(songInfo);
		}		
	}
	
	public void addPlayingList(ArrayList<SongInfo> lstSongInfo) {
		if (lstSongInfo == null || lstSongInfo.size() <= 0){
			return;
		}
		// Each item goes through the same checks as in the single-song add.
		for (SongInfo songInfo : lstSongInfo){ 
			if (songInfo == null || songInfo.stero_media_url == null 
					|| songInfo.stero_media_url.length() == 0){
				continue;
			}
			if (!m_lstPlayingListSongs.contains(songInfo)){
				m_lstPlayingListSongs.add(songInfo);
			}
		}
	}
	public void removePlayingList(SongInfo songInfo){		
		if (songInfo != null){
			m_lstPlayingListSongs.remove(songInfo);
		}
	}
 
	public SongInfo getPlayingSong() {
		if (m_lstPlayingListSongs.size() <= 0){
			return null;
		}
		return m_lstPlayingListSongs.get(0);
	}
	
	// advances to the next song according to the playing type
	public void switchSong(){
		// Single-circle mode keeps the head in place so the same song plays again. In the other
		// modes the head is removed, and in all-circle mode it is appended at the tail, so [A,B,C]
		// becomes [B,C,A]. On an empty queue nothing changes.
		if(PLAYING_TYPE_SINGLE_CIRCLE != getPlayingType()){
			SongInfo songInfo = getPlayingSong();
			removePlayingList(songInfo);
			if (PlayingSongTable.PLAYING_TYPE_ALL_CIRCLE == getPlayingType()){				
				addPlayingList(songInfo);
			}
		}
	}	
	
	public void changeToFrontSong(){		
		if (PlayingSongTable.PLAYING_TYPE_ALL_CIRCLE == getPlayingType() 
				&& m_lstPlayingListSongs.size() >= 2){
			// Moves the tail to the head, which undoes one all-circle switch: [B,C,A] returns to
			// [A,B,C].
			SongInfo songInfo = m_lstPlayingListSongs.remove(m_lstPlayingListSongs.size() - 1);			
			m_lstPlayingListSongs.add(0, songInfo);
		}
	}
	
	public void topSong(SongInfo songInfo){
		if (songInfo == null || songInfo.stero_media_url == null 
				|| songInfo.stero_media_url.length() == 0){
			return;
		}
		
		// Only a song at index 2 or later is moved, to index 1 so that it plays next. An absent
		// song, the current song and the next song stay where they are.
		if (m_lstPlayingListSongs.size() > 1 
				&& m_lstPlayingListSongs.indexOf(songInfo) >= 2){
			m_lstPlayingListSongs.remove(songInfo);
			m_lstPlayingListSongs.add(1, songInfo);
		}
	}
	
	public void firstSong(SongInfo songInfo){
		if (songInfo == null || songInfo.stero_media_url == null 
				|| songInfo.stero_media_url.length() == 0){
			return;
		}
		
		// An absent song (index -1) is inserted at the head without any removal. A present song is
		// moved to the head, which pushes the old head to index 1.
		int nSongIndex = m_lstPlayingListSongs.indexOf(songInfo);
		if (nSongIndex != 0){
			if (nSongIndex > 0){
				m_lstPlayingListSongs.remove(songInfo);
			}
			m_lstPlayingListSongs.add(0, songInfo);
		}
	}

	public ArrayList<SongInfo> getTable(){
		return m_lstPlayingListSongs;
	}
	
	public SongInfo[] getSongsFromPage(PageRequest pageReq,
			PageResponse pageRsp) {
		SongInfo[] info = null;
		// Returns null when either page object is null or the queue is empty.
		if (pageReq != null && m_lstPlayingListSongs.size() > 0
				&& pageRsp != null) {
			// Page codes count from 1; a page code of 0 or below gives a negative start and is
			// reset to page 1.
			int startIndex = (pageReq.page_code - 1) * pageReq.page_row;
			if (startIndex < 0) {
				startIndex = 0;
				pageReq.page_code = 1;
			}
			// A start past the end falls back to the last page: with 45 songs, 20 rows and page 5,
			// start 80 becomes 40 and page_code becomes 3, which yields 5 songs and a page_count
			// of 3.
			if (startIndex >= m_lstPlayingListSongs.size()) {
				int tempPageCode = m_lstPlayingListSongs.size() / pageReq.page_row;
				if (m_lstPlayingListSongs.size() % pageReq.page_row == 0) {
					tempPageCode--;
				}
				startIndex = tempPageCode * pageReq.page_row;
				pageReq.page_code = tempPageCode + 1;
			}
			int tempCount = Math.min(pageReq.page_row, m_lstPlayingListSongs.size() - startIndex);
			int i = 0;
			info = new SongInfo[tempCount];
			for (i = 0; i < tempCount; i++) {
				info[i] = m_lstPlayingListSongs.get(i + startIndex);
			}
			// Echoes the request's page_code, which may have been corrected above.
			pageRsp.page_code = pageReq.page_code;
			pageRsp.page_count = m_lstPlayingListSongs.size() / pageReq.page_row;
			if (m_lstPlayingListSongs.size() % pageReq.page_row > 0) {
				pageRsp.page_count++;
			}
		}
		return info;
	}
}
