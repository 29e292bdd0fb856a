/*
 * Carries a user ID and a source string, both empty by default.
 */
package com.torrono.kalaok.model;

// 曲库增加用户来源
public class LogAddAccessRequest {
	public String user_id = "";
	public String source = "";
	public LogAddAccessRequest() {
	}
}
