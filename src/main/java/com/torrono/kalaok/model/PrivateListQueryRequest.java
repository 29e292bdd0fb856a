/*
 * Carries a user ID, a type and a media format, all initially null.
 */
package com.torrono.kalaok.model;

public class PrivateListQueryRequest {
	public String user_id = null;
	public String type = null;
	public GeneralMediaFormatRequest media_format = null;
	
	public PrivateListQueryRequest(){
	}
}
