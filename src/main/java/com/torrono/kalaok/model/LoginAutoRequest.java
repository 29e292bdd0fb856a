/*
 * Carries a user ID and password for login; both start null.
 */
package com.torrono.kalaok.model;

public class LoginAutoRequest {
	public String user_id = null;
	public String user_pwd = null;
	
	public LoginAutoRequest(){}
}
