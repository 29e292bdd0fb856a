/*
 * Carries only a result code, which starts at 0xFF until assigned.
 */
package com.torrono.kalaok.model;

public class GeneralResponse {
	public int result = 0xFF;
}
