/*
 * Reports the current page number and the total page count, both 0 by default.
 */
package com.torrono.kalaok.model;

public class PageResponse {
	public int page_code = 0;
	public int page_count = 0;
	
	public PageResponse(){}
}
