/*
 * Carries a user ID, a topic class and a page request, all initially null.
 */
package com.torrono.kalaok.model;

public class TopicQueryRequest {
	public String user_id = null;
	public String topic_class = null;
	public PageRequest pageRequest = null;
	
	public TopicQueryRequest(){
	}
}
