/*
 * Keeps the user's history and favorites in the writable database "userdb.db" through one shared
 * helper. The constructor gets a writable handle, so the tables are created on first use. That
 * handle is wrapped in a history connector and a ReviewTableConnector. load, clear and delete
 * choose the connector by DictMode, and any other mode does nothing.
 */
package com.renravik.hanviet.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.renravik.hanviet.ui.HvListItem;
import com.renravik.hanviet.util.DictMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserDbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "userdb.db";

	private static final int DATABASE_VERSION = 1;
	private HistoryTableConnector hisConnector;
	private HistoryTableConnector favConnector;

	/**
	 * Single shared instance, which also runs openDB once when it is created.
	 */
	private static UserDbHelper constant;

	public static UserDbHelper getDbHelper(Context context) {
		if (constant == null) {
			constant = new UserDbHelper(context);
			constant.openDB();
		}
		return constant;
	}

	/**
	 * Separate handle opened read-only by openDB. load, clear and delete go through the connectors
	 * instead.
	 */
	private SQLiteDatabase database;

	private Context context;

	public UserDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;

		// Getting the writable handle runs onCreate or onUpgrade before the connectors receive it.
		SQLiteDatabase db = getWritableDatabase();
		hisConnector = new HistoryTableConnector(db);
		favConnector = new ReviewTableConnector(db);
	}

	public HistoryTableConnector getHisConnector() {
		return hisConnector;
	}

	public HistoryTableConnector getFavConnector() {
		return favConnector;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// The history schema is built inline here; count starts at 1.
		database.execSQL("create table history(_id integer primary key autoincrement, unicode text not null,hanviet text,count integer DEFAULT '1', add_time date DEFAULT CURRENT_TIMESTAMP,update_time date DEFAULT CURRENT_TIMESTAMP);");
		database.execSQL(ReviewTableConnector.TABLE_CREATE);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(UserDbHelper.class.getName(), "Upgrading db from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS history");
		db.execSQL("DROP TABLE IF EXISTS " + ReviewTableConnector.TABLE_NAME);
		onCreate(db);
	}

	public void openDB() {
		if (database == null || !database.isOpen()) {
			String path = context.getDatabasePath(DATABASE_NAME).getPath();
			new File(path).setWritable(true);
			database = SQLiteDatabase.openDatabase(path,
					null, SQLiteDatabase.OPEN_READONLY);
		}
	}

	/**
	 * Reads unicode and hanviet from columns 1 and 2 of the connector's range. Other modes give an
	 * empty list.
	 */
	public List<HvListItem> load(DictMode type, int begin, int limit) {
		List<HvListItem> result = new ArrayList<HvListItem>();
		Cursor c = null;
		if (type == DictMode.HISTORY) {
			c = hisConnector.getRange(begin, limit, null);
		} else if (type == DictMode.FAVORITE) {
			c = favConnector.getRange(begin, limit, null);
		}
		if (c != null) {
			while (c.moveToNext()) {
				String unicode = c.getString(1);
				String hanviet = c.getString(2);
				result.add(new HvListItem(unicode, hanviet));
			}
			c.close();
		}

		return result;
	}

	public void clear(DictMode mode) {
		if (mode == DictMode.HISTORY) {
			hisConnector.deleteAll();
		} else if (mode == DictMode.FAVORITE) {
			favConnector.deleteAll();
		}
	}

	public void delete(String unicode, DictMode mode) {
		if (mode == DictMode.HISTORY) {
			hisConnector.delete(unicode);
		} else if (mode == DictMode.FAVORITE) {
			favConnector.delete(unicode);
		}
	}

	public void deleteHistory() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Reads the preference, defaulting to true when unset; hisConnector.deleteHistory runs
		// only when it is on.
		boolean hisOn = prefs.getBoolean("hisDeletePref", true);
		if (hisOn) {
			hisConnector.deleteHistory();
		}
	}
}
