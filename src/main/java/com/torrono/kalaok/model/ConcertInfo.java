package com.torrono.kalaok.model;

/**
 * Plain holder for one concert entry. Fields default to empty strings, not null.
 */
public class ConcertInfo {
	/** 演唱会code */
	public String code = "";
	/** 演唱会类型  1 图文  2 活动 */
	public String type = "";
	/** 演唱会title */
	public String title = "";
	/** 演唱会缩略图地址 */
	public String thumb = "";
}
