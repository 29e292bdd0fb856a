/*
 * Returns a result code, 0xFF until set, and an array of RecommendInfo.
 */
package com.torrono.kalaok.model;

public class RecommendResponse {
	public int result = 0xFF;
	public RecommendInfo[] recommend_info = null;
	public RecommendResponse(){}
}
