/*
 * Returns a result code, paging data and an array of SpellSearchResult.
 */
package com.torrono.kalaok.model;

public class SpellSearchResponse {
	public int result = 0xFF;
	public PageResponse pageResponse = null;
	public SpellSearchResult[] spell_values = null;
	
	public SpellSearchResponse(){}
}
