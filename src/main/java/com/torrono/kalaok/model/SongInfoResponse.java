/*
 * Returns a result code, 255 until set, and an array of songs.
 */
package com.torrono.kalaok.model;

public class SongInfoResponse {
	public int result = 255;
	public SongInfo[] songs_info = null;
	
	public SongInfoResponse(){ }
}
