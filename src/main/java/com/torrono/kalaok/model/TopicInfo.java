/*
 * Holds a topic's code, name, picture, description and detail text, all initially null.
 */
package com.torrono.kalaok.model;

public class TopicInfo {
	public String topic_code = null;
	public String topic_name = null;
	public String topic_picture = null;
	public String topic_desc = null;
	public String topic_detail = null;
	
	public TopicInfo(){}
}
