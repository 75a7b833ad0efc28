/*
 * Keeps a read-only SQLite database named hanja in app storage and builds HTML views of a Hanja
 * entry from it. Constructing the helper runs checkDB. If the stored copy is missing or carries a
 * different version, checkDB deletes it and starts CopyDatabase, which copies a file from the SD
 * card in the background under a progress dialog that cannot be cancelled. Otherwise it posts
 * informContext to the UI thread. Both paths end in openDB, which sets the shared database field
 * that query and getHjViewContent read.
 */
package com.renravik.hanviet.database;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import com.renravik.hanviet.util.CommonUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Database for stroke image and Sino korean information
 *
 */
public class HjDbHelper extends SQLiteOpenHelper {

    /**
     * Compared in checkDB with the version stored in the existing file; any mismatch deletes the
     * file so it is copied again.
     */
    public static final int DB_VERSION = 1;    //Version of database
    public static final String DB_NAME = "hanja";    //Database Name
    public static final String DB_PATH = DB_NAME + ".db";    // Database file name
    private Context context;

    private SQLiteDatabase database;

    /**
     * Only the second constructor reads this: when false it skips checkDB and opens the existing
     * file directly.
     */
    private boolean initState = true; // true if need to check version and copy

    // first initialization:
    private ProgressDialog progressDialog;

    /**
     * Cached by getDbHelper, so later calls get the first instance and the context they pass is
     * ignored.
     */
    private static HjDbHelper constant;

    public static HjDbHelper getDbHelper(Context context) {
        if (constant == null) {
            constant = new HjDbHelper(context);
        }
        return constant;
    }

    /**
     * Constructor for first initialization
     * @param context
     */
    public HjDbHelper(Context context) {
        // onCreate and onUpgrade are empty, so the helper itself only ever creates an empty
        // database file.
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
        checkDB();
    }

    public HjDbHelper(Context context, int version,boolean initState) {
        super(context, DB_NAME, null, version);
        this.context = context;
        this.initState = initState;
        if(initState) {
            checkDB();
        }else{
            openDB();
        }
    }


    public void checkDB() {
        boolean exist = isDatabaseExist(DB_NAME);

        // if database exist, check its version
        if (exist) {
            File file = context.getDatabasePath(DB_NAME);
            // A separate handle opened only to read the stored version; it is closed before
            // anything else uses the file.
            SQLiteDatabase tmpDB = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            if (tmpDB != null && tmpDB.getVersion() != DB_VERSION) {
                // Outdated database: remove it
                context.getApplicationContext().deleteDatabase(DB_NAME) ;
                exist = false;
            }
            tmpDB.close();
        }

        if (!exist) {
            //Copy db file:
            progressDialog = new ProgressDialog(context);

            progressDialog.setMessage("Please wait while initializing data...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            // Opening and closing through the helper creates the databases directory and an empty
            // file at the target path before importDataBase writes over it.
            this.getReadableDatabase().close();
            // The copy runs off the UI thread; when it succeeds, onPostExecute opens the database.
            new CopyDatabase().execute();
        }else{
            // Inform database ready
            new Thread(new Runnable() {
                public void run() {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            informContext();
                        }
                    });
                }
            }).start();
        }
    }

    public void informContext() {
        openDB();
    }

    /**
     * Import database from SD card
     * @return result
     */
    public boolean importDataBase() {
        // Copies /hvdic/hanja.db from the SD card over the database file in 1024-byte chunks. It
        // returns false when the file cannot be located, does not exist or is not readable, or
        // when an IOException occurs.
        try {
            //Open your local db as the input stream
            File fileLocation = CommonUtility.getSdCardFile("/hvdic/hanja.db");
            if (fileLocation != null && fileLocation.exists() && fileLocation.canRead()) {
                InputStream myInput = new FileInputStream(fileLocation);
                // Path to the just created empty db
                File file = context.getDatabasePath(DB_NAME);

                //Open the empty db as the output stream
                OutputStream myOutput = new FileOutputStream(file);

                //transfer bytes from the inputfile to the outputfile
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream, which ends the loop.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                //Close the streams
                myOutput.flush();
                myInput.close();
                myOutput.close();
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Reuses the handle while it is open. Because it opens the file directly and read-only, the
     * helper's own version handling does not apply, and writes through this handle would fail.
     */
    public void openDB() {
        if(database == null || !database.isOpen()) {
            File file = context.getDatabasePath(DB_NAME);
            database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        }
    }

    @Override
    public void close() {
        if(database != null && database.isOpen()) {
            database.close();
        }
    }

    /**
     * Needs openDB to have run first, otherwise database is null.
     */
    public Cursor query(String query){
        return database.rawQuery(query, null);
    }



    // Check db exist
    private boolean isDatabaseExist(String dbName) {
        // The file counts as existing when it opens read-only without an SQLiteException, for
        // example when it is not missing.
        SQLiteDatabase checkDB = null;
        try {
            File file = context.getDatabasePath(dbName);
            checkDB = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);


        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        if (checkDB != null) {
            checkDB.close();
        }

        return checkDB == null ? false : true;
    }

    /*------------------------------Get Data-------------------------------------------*/

    /**
     * Get view when view Hanja
     * @param str Hanja
     * @return view in HTML Format
     */
    public String getHjViewContent(String str){
        // Reopens the handle in case close was called since the last use.
        openDB();
        Cursor cursor = database.rawQuery("select sum, def, orin, form from hanja where unicode = ?",
                new String[]{String.valueOf(str)});
        // If the folder cannot be resolved, rootPath stays null and no image markup is added.
        File sImg = CommonUtility.getSdCardFile("/hvdic/hjo/");
        String rootPath = null;
        if(sImg != null){
            rootPath = sImg.getPath();
        }
        String result = "";
        // Only the first row matching the character is used.
        if(cursor != null && cursor.moveToNext()){
            result += "<span class='sum'>" + cursor.getString(0) + "</span>";

            String form = cursor.getString(3);
            if(form != null){
                result += "<span class='form'>" + form  + "</span>";
            }


            String orin = cursor.getString(2);

            if(orin != null) {
                try {
                    // orin holds JSON. A missing theory_type_name or theory_description throws,
                    // which skips the rest of the orin section, but the definition and related
                    // words are still appended.
                    JSONObject object = new JSONObject(orin);
                    result += "<h5>" + object.getString("theory_type_name") + "</h5>";
                    String desc = object.getString("theory_description");
                    if(desc != null){
                        desc = desc.replace("<img", "<img class=\"theo_img\" ");
                    }
                    result += desc;

                    if(rootPath != null) {
                        // Add image:
                        // Upper-case hex code of the first character of Hanja
                        String hex = String.format("%04x", str.codePointAt(0)).toUpperCase();
                        // The value only decides whether the image is shown, since the path comes
                        // from hex; optString gives an empty string when the key is absent.
                        String mimg = object.optString("main_pic");
                        if (mimg != null && !mimg.trim().isEmpty()) {
                            String htmlMainImg = String.format("<div style=\"display:inline-block; text-align: center;\">" +
                                    "<img src=\"%s\" />" +
                                    "</div>", "file://" + rootPath + "/" + hex + "_img.png" );
                            htmlMainImg = htmlMainImg.replace("<img", "<img class=\"main_pic\" ");
                            result += htmlMainImg;

                        }

                        String limgS = object.optString("list");
                        if (limgS != null && !limgS.trim().isEmpty()) {
                            // object now refers to the parsed list, and the 금문 check below is
                            // nested inside the 소전 check, so a 금문 image appears only when the 소전
                            // key exists.
                            object = new JSONObject(limgS);
                            if (object.has("소전")) {
                                String limgJ = object.getString("소전");
                                if (limgJ != null && !limgJ.trim().isEmpty()) {
                                    String htmlLszImg = String.format("<div style=\"display:inline-block; text-align: center;\">" +
                                            "<img src=\"%s\" />" +
                                            "<span style=\"display:block\">%s</span>" +
                                            "</div>", "file://" + rootPath + "/" + hex + "_sz.gif", "소전");
                                    result += htmlLszImg;

                                }

                                String limgK = object.optString("금문");
                                if (limgK != null && !limgK.trim().isEmpty()) {
                                    String htmlKwImg = String.format("<div style=\"display:inline-block; text-align: center;\">" +
                                            "<img src=\"%s\" />" +
                                            "<span style=\"display:block\">%s</span>" +
                                            "</div>", "file://" + rootPath + "/" + hex + "_kw.gif", "금문");
                                    result += htmlKwImg;

                                }
                            }


                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The definition heading and the def column are appended whenever a row was found,
            // whether or not orin parsed.
            result += String.format("<h4><u><font color=\"blue\">%s</font></u></h4>", "정의");
            result += cursor.getString(1);
        }
        cursor.close();

        // Runs even when no hanja row matched. It finds words whose origin contains the character,
        // ranks rows with a null star last by treating them as -1, then orders by word, and
        // returns at most 25 rows.
        cursor = database.rawQuery("select _id, word, origin, doc from korkor where origin LIKE ? " +
                "ORDER BY ifnull(star, -1) DESC, word LIMIT 25", new String[]{"%" + str + "%"});
        if(cursor != null){
            result += String.format("<h4><u><font color=\"blue\">%s</font></u></h4>", "관련단어");
            while (cursor.moveToNext()){
                // Each link carries the URL-encoded doc column after hj=, and shows the origin in
                // brackets followed by the word.
                result += String.format("<LI><a class=\"word\" href=\"hj=%s\" >[%s] %s</a>",
                        URLEncoder.encode(cursor.getString(3)),
                        cursor.getString(2),
                        cursor.getString(1));
            }
            cursor.close();
        }



        return result;

    }


    /**
     * Copy database from SD card
     */
    protected class CopyDatabase extends AsyncTask<Void, Void, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so the dialog appears before the copy starts.
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Object o) {
            progressDialog.dismiss();
            // A failed copy leaves only the empty database: it is removed, so the next start copies again.
            if (Boolean.TRUE.equals(o))
                informContext();
            else
                context.getApplicationContext().deleteDatabase(DB_NAME);
        }

        @Override
        protected Object doInBackground(Void... voids) {
            // The boolean result is boxed and handed to onPostExecute, which opens the database
            // only on true.
            return importDataBase();
        }
    }
}
