/*
 * Carries only a user ID, initially null.
 */
package com.torrono.kalaok.model;

public class SongRandRequest {
	public String user_id = null;

	public SongRandRequest(){
	}
}
