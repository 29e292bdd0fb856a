/*
 * Pairs a code_speed string with a format string, both null until set.
 */
package com.torrono.kalaok.model;

public class GeneralMediaFormatRequest {
	public String code_speed = null;
	public String format = null;
}
