/*
 * Carries a user ID, a code and a source, each empty by default.
 */
package com.torrono.kalaok.model;

// 曲库增加点播记录
public class LogAddVodRequest {
	public String user_id = "";
	public String code = "";
	public String source = "";
	public LogAddVodRequest() {
	}
}
