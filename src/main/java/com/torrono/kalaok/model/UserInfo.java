/*
 * Holds a user ID and password with preset defaults, plus a login flag that starts false.
 */
package com.torrono.kalaok.model;

public class UserInfo {
	public String user_id = "111111111111111";
	public String user_pwd = "abcdef";
	public boolean login_success = false;

	public UserInfo(){}
}
