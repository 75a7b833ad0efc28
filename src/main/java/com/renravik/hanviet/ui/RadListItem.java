package com.renravik.hanviet.ui;

/**
 * A cell of the radical grids: the radical's number (or a character's extra strokes), its
 * character and its name or reading. rad -1 marks a stroke-count header.
 */
public class RadListItem {
	private int rad;
	private String han;
	private String vi;

	public RadListItem(int rad, String han, String vi) {
		this.rad = rad;
		this.han = han;
		this.vi = vi;
	}

	public int getRad() {
		return rad;
	}

	public String getHan() {
		return han;
	}

	public String getVi() {
		return vi;
	}
}
