/*
 * Wraps an SQLiteDatabase and a table name for the app's per-table connectors, which supply insert
 * while the base class gives lookups by id, by unicode and by page, plus deletes. Every query uses
 * the table name from the constructor, so the one-argument constructor leaves tableName null until
 * a subclass sets it. getRange sorts by an update_time column, so only tables that have one can
 * use it.
 */
package com.renravik.hanviet.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

public abstract class DatabaseConnector {
    protected SQLiteDatabase db;// Database object
    protected String tableName;
    protected String COL_ID = "_id";
    protected String COL_UNICODE = "unicode";

    public DatabaseConnector(SQLiteDatabase database){
        db = database;
    }

    public DatabaseConnector(SQLiteDatabase database, String tableName){
        this.tableName = tableName;
        db = database;
    }

    public SQLiteDatabase getDb() {
        return this.db;
    }

    public void setDb(SQLiteDatabase db) {
        this.db = db;
    }

    public abstract void insert(HanVietDataBean data);

    /**
     * The id is an integer, so it is concatenated straight into the SQL; the caller owns the
     * returned cursor and must close it.
     */
    public Cursor getById(long id) {
        return db.rawQuery("select * from " + tableName
                + " where " + COL_ID + "=" + id, null);
    }

    public void delete(String unicode){
        db.delete(tableName, "unicode=?", new String[]{String.valueOf(unicode)});
    }

    public void deleteAll(){
        db.delete(tableName, null, null);
    }

    /**
     * Rows ordered by latest update time
     * @param begin
     * @param limit
     * @return
     */
    public Cursor getRange(int begin, int limit, String sort) {
        // SQLite reads LIMIT a, b as offset a and count b, so begin 25 with limit 25 returns rows
        // 26 to 50, newest update first.
        String selectQuery = "select * from " + tableName +" ORDER BY update_time DESC LIMIT " + begin + ", " + limit;
        return db.rawQuery(selectQuery, null);
    }

    public boolean checkExisted(String unicode) {
        String selectQuery = String.format("select * from %s where %s=?",tableName, COL_UNICODE);
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(unicode)});
        // True only when a row matches and its second column is non-null; no match, or a null in
        // that column, gives false.
        boolean existed = cursor == null || !cursor.moveToFirst() || cursor.getString(1) == null ? false : true;
        if (cursor != null) cursor.close();
        return existed;
    }

    public Map getByUnicode(String unicode) {
        String selectQuery = String.format("select * from %s where %s=?",tableName, COL_UNICODE);
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(unicode)});
        // Only the first matching row is turned into a map, keyed by column name through
        // DbUtility.
        if(cursor != null && cursor.moveToFirst()) {
            return DbUtility.getMapFromCursor(cursor);
        }
        if (cursor != null) cursor.close();
        return null;
    }
}
