/*
 * Holds a name, a type and an ID, all initially null.
 */
package com.torrono.kalaok.model;

public class SpellSearchResult {
	public String name = null;
	public String type = null;
	public String id = null;
	
	public SpellSearchResult(){}
}
