package com.renravik.hanviet.ui;

/**
 * One entry of a book: its id, its line of characters, its reading and its note (null for book 2).
 */
public class BookListItem {
    private int index;
    private String title;
    private String text;
    private String note;

    public BookListItem(int index, String title, String text, String note) {
        this.index = index;
        this.title = title;
        this.text = text;
        this.note = note;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getNote() {
        return note;
    }
}
