/*
 * Carries a user ID, a singer ID, a media format and a page request, all initially null.
 */
package com.torrono.kalaok.model;

public class SongListFromSingerRequest {
	public String user_id = null;
	public String singer_id = null;
	public GeneralMediaFormatRequest media_format = null;
	public PageRequest pageRequest = null;
	
	public SongListFromSingerRequest(){ }
}
