/*
 * Carries a user ID, a media code and a media format, all initially null.
 */
package com.torrono.kalaok.model;

public class SongInfoQueryRequest {
	public String user_id = null;
	public String media_code = null;
	public GeneralMediaFormatRequest media_format = null;
	
	public SongInfoQueryRequest(){
	}
}
