/*
 * Lists three dictionary modes, each titled with its own name.
 */
package com.renravik.hanviet.util;

public enum DictMode {
	SEARCH("SEARCH"), HISTORY("HISTORY"), FAVORITE("FAVORITE");

	String title;

	DictMode(String title){
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
