/*
 * Receives each request's response text or failure, tagged with its command number.
 */
package com.torrono.kalaok.communication;

public interface OnHttpPostListener {
	public void onHttpRespondContent(int command,int code,String content);
	public void onException(int command,Exception exe);
}
