package com.torrono.kalaok.model;

/**
 * 智能推荐请求
 *
 */
public class IntelligentRecommendRequest {
	/**
	 * 用户编号
	 */
	public String user_id = "";
	/**
	 * 节目code
	 */
	public String code = "";
	/**
	 * 播放歌曲(含当前正在播放)的数量
	 */
	public int length;

}
