/*
 * Requests a page by number from 1, with 20 rows by default.
 */
package com.torrono.kalaok.model;

public class PageRequest {
	public int page_code = 1;
	public int page_row = 20;
	
	public PageRequest(){}
}
