/*
 * Carries a user ID, spell key, type and page request, all initially null.
 */
package com.torrono.kalaok.model;

public class SongSpellRequest {
	public String user_id = null;
	public String spell_key = null;
	public String type = null;
	public PageRequest pageRequest = null;
	
	public SongSpellRequest(){ }
}
