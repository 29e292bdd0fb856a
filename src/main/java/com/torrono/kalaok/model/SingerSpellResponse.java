/*
 * Returns a result code defaulting to 0xFF, paging data and singers.
 */
package com.torrono.kalaok.model;

public class SingerSpellResponse {
	public int result = 0xFF;
	public PageResponse pageResponse = null;
	public SingerInfo[] singers_info = null;
	
	public SingerSpellResponse(){
		
	}
}
