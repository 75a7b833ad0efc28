package com.renravik.hanviet.ui;

/**
 * A row of the word list: the characters, their reading, and the query's type column (2 and 3 are
 * shown in another colour).
 */
public class HvListItem {
	private String hanStr;
	private String viStr;
	public int type;

	public HvListItem(String hanStr, String viStr) {
		this(hanStr, viStr, 0);
	}

	public HvListItem(String hanStr, String viStr, int type) {
		this.hanStr = hanStr;
		this.viStr = viStr;
		this.type = type;
	}

	public String getHanStr() {
		return hanStr;
	}

	public String getViStr() {
		return viStr;
	}
}
