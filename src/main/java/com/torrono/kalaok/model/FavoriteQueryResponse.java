/*
 * Carries one kind of favorites; HomeModel.refreshFavorite reads only the array matching type, and
 * accepts result 0, which is also the default.
 */
package com.torrono.kalaok.model;

public class FavoriteQueryResponse {
	public int result = 0;
	public String type = null;
	public SongInfo[] songs_info = null;
	public SingerInfo[] singers_info = null;
	public TopicInfo[] topics_info = null;
	public PageResponse pageResponse = null;

}
