/*
 * Returns a result code defaulting to 0xFF, paging data and songs.
 */
package com.torrono.kalaok.model;

public class SongListQueryResponse {
	public int result = 0xFF;	
	public PageResponse pageResponse = null;
	public SongInfo[] songs_info = null;
	
	public SongListQueryResponse(){ }
}
