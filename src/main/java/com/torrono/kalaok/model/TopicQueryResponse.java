/*
 * Returns a result code defaulting to 0xFF, paging data and topics.
 */
package com.torrono.kalaok.model;

public class TopicQueryResponse {
	public int result = 0xFF; //255
	public PageResponse pageResponse = null;
	public TopicInfo[] topics_info = null;
	
	public TopicQueryResponse(){
	}
}
