/*
 * Returns a result code, 255 until set, and a single SongInfo.
 */
package com.torrono.kalaok.model;

public class SongInfoQueryResponse {
	public int result = 255;
	public SongInfo song_info = null;
	
	public SongInfoQueryResponse(){ }
}
