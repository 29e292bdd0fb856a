/*
 * Describes one song: code, name, singer, two media URLs, a fee and a source page.
 * PlayingSongTable accepts it only when stero_media_url is non-empty.
 */
package com.torrono.kalaok.model;

public class SongInfo {
	public String media_code = null;
	public String media_name = null;
	public String singer_name = null;
	public String stero_media_url = null;
	public String single_media_url = null;
	public int fee_value = 0;
	public String from_page = "";
	
	public SongInfo(){}
}
