/*
 * Carries a user ID, a word count defaulting to 0 and a page request.
 */
package com.torrono.kalaok.model;

public class WordNumRequest {
	public String user_id = null;
	public int words_num = 0;
	public PageRequest pageRequest = null;
	
	public WordNumRequest() { }
}
