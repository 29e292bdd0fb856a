/*
 * Carries a user ID, topic code, media format and page request; spell_key alone defaults to an
 * empty string rather than null.
 */
package com.torrono.kalaok.model;

public class SongListQueryRequest {
	public String user_id = null;
	public String topic_code = null;
	public String spell_key = "";
	public GeneralMediaFormatRequest media_format = null;
	public PageRequest pageRequest = null;
	
	public SongListQueryRequest(){
	}
}
