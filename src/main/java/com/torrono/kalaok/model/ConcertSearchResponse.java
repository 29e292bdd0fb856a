/*
 * Returns a concert search's result code (0xFF until set), paging details and matching concerts.
 */
package com.torrono.kalaok.model;

/**
 * 演唱会搜索响应
 *
 */
public class ConcertSearchResponse {
	/**
	 * 结果
	 */
	public int result = 0xFF;
	/**
	 * 分页信息
	 */
	public PageResponse pageResponse = null;
	public ConcertInfo[] concert_info = null;

}
