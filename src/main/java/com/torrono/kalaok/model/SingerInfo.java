/*
 * Holds a singer's ID, name, description and picture, all initially null.
 */
package com.torrono.kalaok.model;

public class SingerInfo {
	public String singer_id = null;
	public String singer_name = null;
	public String singer_desc = null;
	public String singer_picture = null;
	
	public SingerInfo(){}
}
