package com.renravik.hanviet.database;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtility {

    /**
     * The current row by column name, integers as Integer and the rest as String. A cursor still
     * before its first row is moved onto it; null when there is no row. The cursor is closed.
     */
    public static Map getMapFromCursor(Cursor c) {
        if (c == null || (c.isBeforeFirst() && !c.moveToFirst()) || c.isAfterLast()) {
            if (c != null) c.close();
            return null;
        }
        Map map = new HashMap();
        for (int i = 0; i < c.getColumnCount(); i++) {
            if (c.getType(i) == Cursor.FIELD_TYPE_INTEGER) {
                map.put(c.getColumnName(i), c.getInt(i));
            } else {
                map.put(c.getColumnName(i), c.getString(i));
            }
        }
        c.close();
        return map;
    }

    /**
     * The first column of every row. The cursor is closed.
     */
    public static List getListFromCursor(Cursor c) {
        List list = new ArrayList();
        while (c != null && c.moveToNext()) {
            list.add(c.getType(0) == Cursor.FIELD_TYPE_INTEGER ? c.getInt(0) : c.getString(0));
        }
        if (c != null) c.close();
        return list;
    }
}
