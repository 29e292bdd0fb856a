/*
 * Asks for one user's favorites of one kind, with optional media format and paging settings.
 */
package com.torrono.kalaok.model;

public class FavoriteQueryRequest {
	// 用户编号
	public String user_id = null;
	// 加载模式，取值为：song/background/singer/topic
	public String type = null;
	public GeneralMediaFormatRequest media_format = null;
	public PageRequest pageRequest = null;
}
