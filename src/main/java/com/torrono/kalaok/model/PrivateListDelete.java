/*
 * Carries a user ID, a type and a favorite code, all initially null.
 */
package com.torrono.kalaok.model;

public class PrivateListDelete {
	public String user_id = null;
	public String type = null;
	public String fav_code = null;
	public PrivateListDelete(){
	}
}
