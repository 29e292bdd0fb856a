/*
 * Returns a result code, a list type and optional arrays of songs, singers or topics.
 */
package com.torrono.kalaok.model;

public class PrivateListQueryResponse {
	public int result = 0;
	public String type = null;
	public SongInfo[] songs_info = null;
	public SingerInfo[] singers_info = null;
	public TopicInfo[] topics_info = null;
	public PrivateListQueryResponse(){	}
}
