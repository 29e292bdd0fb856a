/*
 * Carries a user ID, a spell key and a page request, all initially null.
 */
package com.torrono.kalaok.model;

public class SpellSearchRequest {
	public String user_id = null;
	public String spell_key = null;
	public PageRequest pageRequest = null;
	
	public SpellSearchRequest(){ }
}
