/*
 * Connects to the "favorite" table by reusing HistoryTableConnector's operations with a different
 * table name and schema. Each row tracks a review level and review times, and insert adds a
 * character only once per unicode value.
 */
package com.renravik.hanviet.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class ReviewTableConnector extends HistoryTableConnector {

	private static final String COL_ID = "_id";
	private static final String COL_UNICODE = "unicode";
	private static final String COL_HANVIET = "hanviet";
	private static final String COL_REVIEW_LEVEL = "review_level";
	private static final String COL_LAST_REVIEW = "last_review";
	private static final String COL_ADD_TIME = "add_time";
	private static final String COL_UPDATE_TIME = "update_time";

	public static final String TABLE_NAME = "favorite";
	/**
	 * Used by UserDbHelper.onCreate. The review level starts at 0, both add and update times
	 * default to the current timestamp, and last_review stays null until written.
	 */
	public static final String TABLE_CREATE = "create table " + TABLE_NAME
			+ "(" + COL_ID + " integer primary key autoincrement, "
			+ COL_UNICODE + " text not null," + COL_HANVIET + " text,"
			+ COL_REVIEW_LEVEL + " integer DEFAULT '0', " + COL_LAST_REVIEW
			+ " date," + COL_ADD_TIME + " date DEFAULT CURRENT_TIMESTAMP,"
			+ COL_UPDATE_TIME + " date DEFAULT CURRENT_TIMESTAMP" + ");";

	public ReviewTableConnector(SQLiteDatabase db) {
		super(db, TABLE_NAME);
	}

	/**
	 * When checkExisted reports the unicode, nothing is written. Otherwise only unicode and hHan
	 * are stored and the remaining columns take their defaults.
	 */
	@Override
	public void insert(HanVietDataBean dataBean) {
		ContentValues args = new ContentValues();
		if (checkExisted(dataBean.unicode))
			return;
		args.put(COL_UNICODE, dataBean.unicode);
		args.put(COL_HANVIET, dataBean.hHan);
		db.insert(TABLE_NAME, null, args);
	}
}
