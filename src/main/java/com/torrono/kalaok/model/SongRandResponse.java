/*
 * Returns a result code, 0xFF until set, and one SongInfo.
 */
package com.torrono.kalaok.model;

public class SongRandResponse {
	public int result = 0xFF;
	public SongInfo song_info = null;
	
	public SongRandResponse(){ }
}
