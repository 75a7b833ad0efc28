package com.renravik.hanviet.util;

import java.util.Stack;

/**
 * The state the main screen's fragments share: the word on show, the words browsed before it, the
 * search type and the list's mode.
 */
public class SearchManager {
	private static SearchManager instance;

	private final Stack<String> browseStack = new Stack<String>();
	private SearchType searchType = SearchType.TEXT;
	private DictMode dictMode = DictMode.SEARCH;
	private String currentWord;

	public static SearchManager getSearchManager() {
		if (instance == null) {
			instance = new SearchManager();
		}
		return instance;
	}

	public Stack<String> getBrowseStack() {
		return browseStack;
	}

	public SearchType getSearchType() {
		return searchType;
	}

	public void setSearchType(SearchType searchType) {
		this.searchType = searchType;
	}

	public DictMode getDictMode() {
		return dictMode;
	}

	public void setDictMode(DictMode dictMode) {
		this.dictMode = dictMode;
	}

	public String getCurrentWord() {
		return currentWord;
	}

	public void setCurrentWord(String currentWord) {
		this.currentWord = currentWord;
	}
}
