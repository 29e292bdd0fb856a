/*
 * Holds a numeric id, show_sn, show_type, element and a map of string properties that starts null.
 */
package com.torrono.kalaok.model;

import java.util.HashMap;

public class RecommendInfo {
	public int id = 0;
	public int show_sn = 0;
	public String show_type = null;
	public String element = null;
	public HashMap<String, String> hashProperty;
	public RecommendInfo(){}
}
