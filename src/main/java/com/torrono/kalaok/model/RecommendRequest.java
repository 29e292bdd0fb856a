/*
 * Carries a page name, an area number, a type and a resolution.
 */
package com.torrono.kalaok.model;

public class RecommendRequest {
	public String recommend_page = null;
	public int recommend_area = 0;
	public String type = null;
	public String resolution = null;
	public RecommendRequest(){}
}
