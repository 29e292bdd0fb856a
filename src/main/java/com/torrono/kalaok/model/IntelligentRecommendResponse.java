/*
 * Returns a recommendation result code, which starts at 0xFF, and the recommended songs.
 */
package com.torrono.kalaok.model;

/**
 * 智能推荐响应
 *
 */
public class IntelligentRecommendResponse {
	/**
	 * 结果
	 */
	public int result = 0xFF;
	public SongInfo[] songs_info = null;
  

}
