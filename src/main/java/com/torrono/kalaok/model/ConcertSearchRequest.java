/*
 * Carries the filters for a concert search (title and type), an optional user and paging; every
 * field starts null.
 */
package com.torrono.kalaok.model;

/**
 * 演唱会搜索请求
 *
 */
public class ConcertSearchRequest {
	public String user_id = null;
	/**
	 * 演唱会名字
	 */
	public String title = null;
	/**
	 * 演唱会类型  1 图文演唱会 2 活动演唱会
	 */
	public String type = null;

	public PageRequest pageRequest = null;
}
