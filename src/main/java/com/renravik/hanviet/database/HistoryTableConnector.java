/*
 * Records lookup history, one row per unicode, with a view count and add and update times. Every
 * insert first looks the unicode up with the inherited getByUnicode. A known entry gets its count
 * raised and update_time refreshed; a new entry is inserted with its reading. deleteHistory drops
 * rows not updated for more than seven days, and the inherited getRange lists them newest first.
 */
package com.renravik.hanviet.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.renravik.hanviet.ui.HvListItem;
import com.renravik.hanviet.util.CommonUtility;

import java.util.Map;

public class HistoryTableConnector extends DatabaseConnector {
    public static final String TABLE_NAME = "history";
    private static final String COL_ID = "_id";
    private static final String COL_UNICODE = "unicode";
    private static final String COL_HANVIET = "hanviet";
    private static final String COL_COUNT = "count";
    private static final String COL_ADD_TIME = "add_time";
    private static final String COL_UPDATE_TIME = "update_time";

    /**
     * There is no unique constraint on unicode; insert keeps one row per unicode only by checking
     * before it writes.
     */
    public static final String TABLE_CREATE = "create table " +TABLE_NAME +"("
            + COL_ID + " integer primary key autoincrement, "
            + COL_UNICODE + " text not null,"
            + COL_HANVIET + " text,"
            + COL_COUNT +" integer DEFAULT '1', "
            + COL_ADD_TIME + " date DEFAULT CURRENT_TIMESTAMP,"
            + COL_UPDATE_TIME + " date DEFAULT CURRENT_TIMESTAMP" +");";

    public HistoryTableConnector(SQLiteDatabase database) {
        super(database, TABLE_NAME);
    }

    public HistoryTableConnector(SQLiteDatabase database, String tableName) {
        super(database, tableName);
    }

    @Override
    public void insert(HanVietDataBean data) {
        insert(data.unicode, data.hHan);
    }

    public void insert(HvListItem data) {
        insert(data.getHanStr(), data.getViStr());
    }
    
    /**
     * Both branches set update_time to the same timestamp. Only a new row also records add_time,
     * unicode and reading, so a later call never changes the stored reading.
     */
    public void insert(String unicode, String hanviet) {
        ContentValues cv = new ContentValues();
        Map map = getByUnicode(unicode);
        String curDate = CommonUtility.getDateTime();
        cv.put(COL_UPDATE_TIME, curDate);
        if (map != null) {
            int cnt = 0;
            try {
                // A missing or non-Integer count falls back to 0, so the row gets count 1; a count
                // of 3 becomes 4.
                cnt = (Integer) map.get(COL_COUNT);
            } catch (Exception e) {
                cnt = 0;
            }
            cv.put(COL_COUNT, cnt + 1);

            db.update(TABLE_NAME, cv, "unicode=?",
                    new String[]{String.valueOf(unicode)});
        } else {
            cv.put(COL_ADD_TIME, curDate);
            cv.put(COL_UNICODE, unicode);
            cv.put(COL_HANVIET, hanviet);
            db.insert(TABLE_NAME, null, cv);
        }

    }

    public void deleteHistory() {
        try {
            // julianday turns both times into days, so a row updated eight days ago (difference 8)
            // is deleted and one updated exactly seven days ago is kept. Failures are only
            // printed.
            db.delete(this.tableName, String.format("(julianday('now') - julianday(update_time)) > 7"), null);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

}
