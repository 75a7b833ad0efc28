package com.renravik.hanviet.util;

/**
 * What the search box's text is looked up as. The first six follow the main screen's search-type
 * choice in order; RADICAL takes "rad-" or "rad-N" from ExtraStrokeDialog.
 */
public enum SearchType {
	TEXT, PINYIN, UNICODE, CANGJE, DEF, COMPOSE, RADICAL
}
