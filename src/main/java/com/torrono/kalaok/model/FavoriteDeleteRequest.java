/*
 * Names the user, favorite kind and item code to remove.
 */
package com.torrono.kalaok.model;

public class FavoriteDeleteRequest {
	public String user_id = null;
	// 加载模式，取值为 song、background、artist、topic
	public String type = null;
	public String fav_code = null;
}
