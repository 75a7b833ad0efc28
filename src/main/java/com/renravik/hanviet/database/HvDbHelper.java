/*
 * Provides read-only access to a prepackaged SQLite dictionary named "unihan", which is copied
 * from the app's assets. The constructor first removes the legacy "havi_db" database. It then
 * compares the stored database version with DB_VERSION, and on a mismatch or a missing file it
 * recopies the asset on an AsyncTask behind a progress dialog. Once data is ready, informContext
 * opens the shared handle and sets initState; both the success path and the copy path end there.
 * The query methods each call openDB before query(String), build SQL through DbConstances, and
 * turn rows into beans, list items or HTML fragments.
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

import com.renravik.hanviet.data.HVUtility;
import com.renravik.hanviet.ui.BookListItem;
import com.renravik.hanviet.ui.HvListItem;
import com.renravik.hanviet.ui.RadListItem;
import com.renravik.hanviet.util.SearchType;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HvDbHelper extends SQLiteOpenHelper {

    /**
     * Compared with the version stored inside the existing file. Any mismatch deletes the file and
     * recopies it, so the asset itself must carry this version or it is recopied on every start.
     */
    public static final int DB_VERSION = 20;
    public static final String DB_NAME = "unihan";

    /**
     * Asset name that importDataBase streams over the database path of DB_NAME.
     */
    public static final String DB_PATH = "unihan.db";

    /**
     * Shared handle used by query(String). It is null until openDB or informContext runs.
     */
    private SQLiteDatabase db;

    /**
     * Single shared instance. The context passed on first creation is kept, and contexts passed
     * later are ignored.
     */
    private static HvDbHelper constant;

    /**
     * Becomes true when an existing file passes the version check, or when informContext runs
     * after a successful copy.
     */
    private boolean initState = false;

    private ProgressDialog progressDialog;

    private Context m_Context;

    public boolean isInit() {
        return initState;
    }

    public static HvDbHelper getDbHelper(Context context) {
        if (constant == null) {
            constant = new HvDbHelper(context);
        }
        return constant;
    }

    /**
     * Construction runs both checks at once, so it may show a dialog and start a copy task.
     */
    public HvDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        m_Context = context;
        checkOldDb();
        checkDB();
    }

    private void checkOldDb() {
        if (isDatabaseExist("havi_db")) {
            try {
                m_Context.getApplicationContext().deleteDatabase("havi_db");
            } catch (Exception e) {
                // Ignore Exception
            }
        }
    }

    public void checkDB() {
        boolean dbexist = isDatabaseExist(DB_NAME);
        if (dbexist) {
            // The file is opened directly rather than through the helper, so its stored version
            // can be read; onUpgrade does nothing.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(m_Context.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
            if (db != null && db.getVersion() != DB_VERSION) {
                m_Context.getApplicationContext().deleteDatabase(DB_NAME);
                dbexist = false;
            }
            db.close();
            // This is false when the version mismatched, because dbexist was cleared above.
            initState = dbexist;
        }
        if (!dbexist) {
            progressDialog = new ProgressDialog(m_Context);
            progressDialog.setMessage("Please wait while initializing data...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            // Letting the helper create the file makes sure the database directory exists before
            // the FileOutputStream in importDataBase opens the same path.
            getReadableDatabase().close();
            // onPreExecute shows the dialog built above, so the dialog must be set before execute.
            new CopyDatabase().execute();
        } else {
            // Inform that init successfully
            Thread background = new Thread(new Runnable() {

                // The thread only posts informContext back to the UI thread, so both startup paths
                // finish on it. The cast requires m_Context to be an Activity.
                public void run() {
                    ((Activity) m_Context).runOnUiThread(new Runnable() {
                        public void run() {
                            informContext();
                        }
                    });
                }
            });
            background.start();
        }
    }

    /**
     * Left empty because content comes from the asset copy, and version changes are handled by
     * delete-and-recopy in checkDB.
     */
    public void onCreate(SQLiteDatabase db) {
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    protected class CopyDatabase extends AsyncTask<Void, Void, Object> {
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        protected void onPostExecute(Object result) {
            progressDialog.dismiss();
            // A failed copy is not taken as ready: it is removed, so the next start copies again.
            if (Boolean.TRUE.equals(result))
                informContext();
            else
                m_Context.getApplicationContext().deleteDatabase(DB_NAME);

        }

        /**
         * The Boolean from importDataBase reaches onPostExecute, where only Boolean.TRUE counts as
         * ready.
         */
        protected Object doInBackground(Void... arg0) {
            return importDataBase();
        }
    }

    /**
     * Copies the asset byte for byte into the database path in 1024-byte chunks. Any IOException
     * is logged and returns false, which may leave a partial file behind for onPostExecute to
     * delete.
     */
    public boolean importDataBase() {
        String outFileName = m_Context.getDatabasePath(DB_NAME).getPath();
        try (InputStream myInput = m_Context.getAssets().open(DB_PATH);
             OutputStream myOutput = new FileOutputStream(outFileName)) {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myInput.close();
            myOutput.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Every query method calls this first, so the handle is reopened after close().
     */
    public void openDB() {
        if (db == null || !db.isOpen())
            db = SQLiteDatabase.openDatabase(m_Context.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * Closes only the shared handle; the next openDB opens a new one.
     */
    @Override
    public void close() {
        if (db != null && db.isOpen())
            db.close();
    }

    // //////////////////////////////////////////////////
    // Valid

    private boolean isDatabaseExist(String dbName) {
        // A database counts as existing only if it opens read-only. An SQLiteException, such as a
        // missing file, is logged and reported as absent.
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(m_Context.getDatabasePath(dbName).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        if (db != null) {
            db.close();
        }
        return db != null;
    }

    // //////////////////////////////////////////////////
    // Basic functionalities

    public HanVietDataBean getHanViBean(int wordId) {
        // Uses only the first row, reading columns 1 to 3. Returns null when there is no row.
        openDB();
        Cursor c = query(DbConstances.getByWordIdQuery(wordId));
        HanVietDataBean re = null;
        if (c != null)
            if (c.moveToNext()) {
                re = new HanVietDataBean();
                re.unicode = c.getString(1);
                re.hHan = c.getString(2);
                re.hDefinitionO = c.getString(3);
                // The three replacements turn the stored markup into HTML; for example "{a}/b"
                // becomes "<B>a</B><LI>b".
                re.hDefinitionO = re.hDefinitionO.replace("/", "<LI>");
                re.hDefinitionO = re.hDefinitionO.replace("{", "<B>");
                re.hDefinitionO = re.hDefinitionO.replace("}", "</B>");
                re.hDefinition = HanVietDataBean.parseDefinition(re.hDefinitionO);
            }
        if (c != null)
            c.close();
        return re;
    }

    public String getComplexWords(String unicode) {
        openDB();
        Cursor c = query(DbConstances.getComplexQuery(unicode));
        String re = "";
        if (c != null)
            while (c.moveToNext()) {
                // Each row becomes one link; for example row (12, "ab", "x") gives <LI><a
                // class="word" href="word=12" >[ab] x</a>. With no rows the result is "".
                re += String.format("<LI><a class=\"word\" href=\"word=%d\" >[%s] %s</a>",c.getInt(0), c.getString(1), c.getString(2));
            }
        if (c != null)
            c.close();
        return re;
    }

    /**
     * Builds one group of table rows per result row, taken from columns 1, 2 with 7, 5 and 4.
     * Column 3 is appended as raw HTML. Inline styles from that HTML are then swapped for classes
     * defined in nom.css.
     */
    public String getNomDef(String unicode) {
        openDB();
        Cursor c = query(DbConstances.getNomQuery(unicode));
        String re = "";
        if (c != null)
            while (c.moveToNext()) {
                re += String.format("<tr class=\"nom_main\" ><td>%s</td></tr>", c.getString(1));
                if (c.getString(2) != null)
                    re += String.format("<tr class=\"nom_struct\"><td>(%s %s)</td></tr>", (c.getString(7) == null ? "" : (c.getString(7) +":")), c.getString(2));
                if (c.getString(5) != null)
                    re += String.format("<tr class=\"nom_en\"><td>%s</td></tr>", c.getString(5));
                if (c.getString(4) != null)
                    re += String.format("<tr class=\"nom_content\"><td>%s</td></tr>", c.getString(4));
                if (c.getString(3) != null)
                    re += c.getString(3);
            }
        if (c != null)
            c.close();
        // With no rows, this is still a stylesheet link plus an empty table.
        re = String.format("<link rel='stylesheet' href='nom.css' />" +
                "<table>%s</table>", re);
        try {
            Document doc = Jsoup.parse(re);
            // A styled p becomes nom_detail. An unstyled p whose first child element is styled has
            // that child become nom_ex.
            Elements elms = doc.select("p");
            for (Element e : elms) {
                if (e.hasAttr("style")) {
                    e.removeAttr("style");
                    e.addClass("nom_detail");
                } else {
                    Element e2 = e.children().first();
                    if (e2!=null && e2.hasAttr("style")) {
                        e2.removeAttr("style");
                        e2.addClass("nom_ex");
                    }
                }
            }
            // Jsoup serialises a whole document, wrapped in html, head and body. If parsing
            // throws, the unmodified string from above is returned instead.
            re = doc.toString();
        } catch (Exception e) {
            // Ignore
        }
        return re;
    }

    // //////////////////////////////////////////////////
    // Extended functionalities for activites

    // ///////
    // TTT

    public List<HvListItem> getTTT(int page) {
        openDB();
        List<HvListItem> result = new ArrayList<HvListItem>();
        // The page number is turned into a row offset; for example page 2 gives 2 * LOAD_TTT.
        String query = DbConstances.searchTTTPageQuery(page * DbConstances.LOAD_TTT);

        try {
            // A failing query is logged and whatever rows were read so far are returned.
            Cursor c = query(query);
            while (c.moveToNext()) {
                addNewItemToList(c, result, false);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    // ///////
    // Book

    public List<BookListItem> getBook(int bookId, int page) {
        openDB();
        List<BookListItem> result = new ArrayList<BookListItem>();
        String query = DbConstances.searchBook(bookId, page * DbConstances.LOAD_BOOK);
        try {
            Cursor c = query(query);
            while (c.moveToNext()) {
                addBookItem(bookId, result, c);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Each element of ids is cast to String, and empty strings are skipped. For example ["3", "",
     * "7"] builds ",3,7" and queries " (3,7)". If no id is left, the result is empty and no query
     * runs.
     */
    public List<BookListItem> getBookSaved(int bookId, List ids) {
        openDB();
        List<BookListItem> result = new ArrayList<BookListItem>();
        if (ids==null || ids.size() == 0) return result;
        String idsQuery = "";
        for (int i = 0; i< ids.size(); i++)
            if (((String)ids.get(i)).length()>0)
                idsQuery += "," +ids.get(i);
        if (idsQuery.length() == 0) return result;
        // substring(1) drops the leading comma that the loop adds before each id.
        String query = DbConstances.searchBook(bookId, " (" + idsQuery.substring(1) +")");
        try {
            Cursor c = query(query);
            while (c.moveToNext()) {
                addBookItem(bookId, result, c);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    public List<BookListItem> searchBook(int bookId, String txt) {
        openDB();
        List<BookListItem> result = new ArrayList<BookListItem>();
        String query = DbConstances.searchBookTxt(bookId, txt);
        try {
            Cursor c = query(query);
            while (c.moveToNext()) {
                addBookItem(bookId, result, c);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Book 2 rows are read without column 3, so their note stays null.
     */
    private void addBookItem(int bookId, List<BookListItem> result, Cursor c) {
        int index = c.getInt(0);
        String title = c.getString(1);
        String text = c.getString(2);
        String note = null;
        if (bookId != 2){
            note = c.getString(3);
        }
        result.add(new BookListItem(index, title, text, note));
    }

    // Init
    public void informContext() {
        openDB();
        initState = true;
    }

    // //////////////////////////////////////////////////
    // Basic Querys

    public Cursor query(String query) {
        return db.rawQuery(query, null);
    }

    public Map getHanvietDetail(String unicode) {
        openDB();
        Cursor c = query(DbConstances.getByUnicodeQuery(unicode));
        return DbUtility.getMapFromCursor(c);
    }

    // //////////////////////////////////////////////////
    // Advance Querys

    public HanVietDataBean getHanViBean(String unicode) {
        // Same character lookup as getHanViBean(int), but keyed by unicode and parsed from the row
        // map.
        return HanVietDataBean.parse(getHanvietDetail(unicode));
    }

    public List<HvListItem> search(String query, SearchType type, int page) {

        openDB();
        List<HvListItem> result = new ArrayList<HvListItem>();
        // Trimmed once here, so every branch below and the per-character pass see the trimmed
        // text.
        query = query.trim();

        String sql = null;
        boolean findMore = false;

        switch (type) {
            case TEXT:
                // The first character chooses the TEXT query; only the last fallback also enables
                // the per-character pass below.
                if (query.length() == 0)
                    sql = DbConstances.browseUnicode(page);
                else if (HVUtility.isVietnamese(query.charAt(0)))
                    sql = DbConstances.searchVietnameseQuery(query, page);
                else if (HVUtility.isHangul(query.charAt(0)))
                    sql = DbConstances.searchHanjaQuery(query, page);
                else {
                    sql = DbConstances.searchUnicodeQuery(query, page);
                    findMore = true;
                }
                break;
            case PINYIN:
                sql = DbConstances.searchPinyinQuery(query, page);
                break;
            case UNICODE:
                try {
                    // Needs at least four hex digits; for example "4E00" parses to 19968 and
                    // searches that single character. Fewer digits, bad hex or an out-of-range
                    // code point leave sql null and give an empty list.
                    if (query.trim().length() >= 4) {
                        int unic = Integer.parseInt(query.trim(), 16);
                        sql = DbConstances.searchUnicodeQuery(new String(Character.toChars(unic)), page);
                    }
                } catch (Exception e) {

                }
                break;
            case CANGJE:
                sql = DbConstances.searchCangjeQuery(query, page);
                break;
            case DEF:
                // An empty definition query leaves sql null, which gives an empty list.
                if (!(query.length() == 0))
                    sql = DbConstances.searchDefQuery(query, page);
                break;
            case COMPOSE:
                // Skipped for empty input or when the first character is Vietnamese.
                if (query.length() > 0 && !HVUtility.isVietnamese(query.charAt(0)))
                    sql = DbConstances.searchComposeQuery(query, page);
                break;
            case RADICAL:
                // "rad-" lists all of the radical's characters, "rad-N" those with N extra strokes.
                try {
                    // A non-numeric part makes parseInt throw, which leaves sql null.
                    String[] rs = query.split("-");
                    int rad = Integer.parseInt(rs[0]);
                    sql = rs.length > 1 ? DbConstances.searchRadicalQuery(rad, Integer.parseInt(rs[1]), page)
                            : DbConstances.searchRadicalQuery(rad, page);
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }

        // 1. Simple query
        if (sql != null) {
            try {
                Cursor c = query(sql);
                while (c.moveToNext()) {
                    addNewItemToList(c, result, false);
                }
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 2. Multi character query
        if (findMore && query.codePointCount(0, query.length()) > 1) {
           // Search each character when the query has more than one
           for (int i = 0, cp; i < query.length(); i += Character.charCount(cp)) {
               // Steps by code point, so a supplementary character such as U+20000 (two chars) is
               // searched whole. For "ab", rows for "a" and then "b" follow the rows for "ab", so
               // an item can appear twice.
               cp = query.codePointAt(i);
               sql = DbConstances.searchSingleUnicodeQuery(new String(Character.toChars(cp)));
               if (sql != null) {
                   try {
                       Cursor c = query(sql);
                       while (c.moveToNext()) {
                           addNewItemToList(c, result, false);
                       }
                       c.close();
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }
           }
        }
        return result;
    }

    /**
     * Reads unicode from column 0 and the note from column 1. The type comes from column 2 when
     * present and is 0 otherwise. A null note becomes "".
     */
    private void addNewItemToList(Cursor c, List<HvListItem> list, boolean shortN) {
        String unicode = c.getString(0);
        String nom;
        String note = c.getString(1);
        int type = 0;
        if (c.getColumnCount()>2) {
            try {
                type = c.getInt(2);
            } catch (Exception e) {

            }
        }
        if (note == null)
            note = "";
        // Notes starting "n:" are shortened to readings. "n:ba, x<LI>bo (y)" keeps the text before
        // the first comma, or before "(", of each line, giving "ba, bo".
        if (note.startsWith("n:")) {
            if (note.charAt(2)!='-') {
                String[] lines = note.substring(2).split("<LI>");
                nom = "";
                for (int i = 0; i < lines.length; i++) {
                    lines[i] = lines[i].trim();
                    if (lines[i].length() > 0) {
                        if (lines[i].contains(","))
                            nom += ", " + lines[i].substring(0, lines[i].indexOf(","));
                        else
                            nom += ", " + lines[i].substring(0, lines[i].indexOf("(")).trim();
                    }
                }
                // Each reading is added with a leading ", ", so the first one is stripped here.
                if (nom.startsWith(","))
                    nom = nom.substring(1).trim();
            } else {
                // The "n:-" form keeps the text after the dash up to any "("; for example "n:-foo
                // (bar)" gives "foo", and a bare "n:-" gives "".
                if (note.length() == 3) nom = "";
                else {
                    nom = note.substring(3).trim();
                    if (nom.contains("("))
                        nom = nom.substring(0, nom.indexOf("(")).trim();
                }
            }
            note = nom;
        }
        list.add(new HvListItem(unicode, note, type));
    }

    /**
     * Shortens notes the same way as the HvListItem variant, but keeps other notes as they are. It
     * needs a non-null note and reads column 2 as the stroke count.
     */
    private void addNewItemToList(Cursor c, List<RadListItem> list) {
        String unicode = c.getString(0);
        String nom;
        String note = c.getString(1);
        if (note.startsWith("n:")) {
            if (note.charAt(2)!='-') {
                String[] lines = note.substring(2).split("<LI>");
                nom = "";
                for (int i = 0; i < lines.length; i++) {
                    lines[i] = lines[i].trim();
                    if (lines[i].length() > 0) {
                        if (lines[i].contains(","))
                            nom += ", " + lines[i].substring(0, lines[i].indexOf(","));
                        else
                            nom += ", " + lines[i].substring(0, lines[i].indexOf("(")).trim();
                    }
                }
                if (nom.startsWith(","))
                    nom = nom.substring(1).trim();
            } else {
                if (note.length() == 3) nom = "";
                else {
                    nom = note.substring(3).trim();
                    if (nom.contains("("))
                        nom = nom.substring(0, nom.indexOf("(")).trim();
                }
            }
        } else {
			nom = note;
        }
        int strokeCount = c.getInt(2);
        list.add(new RadListItem(strokeCount, unicode, nom));
    }

    /**
     * Always returns a two-element array {detail, mode} from columns 1 and 2 of the first row.
     * Both are null when there is no row.
     */
    public String[] getDecomposition(String unicode) {
        openDB();
        String detail = null;
        String mode = null;

        Cursor c = query(DbConstances.getDecompositionQuery(unicode));
        if (c != null) {
            if (c.moveToNext())

            {
                detail = c.getString(1);
                mode = c.getString(2);
            }
            c.close();
        }
        return new String[]{detail, mode};
    }

    public Map getUnicodeReading(String unicode) {
        openDB();
        Cursor c = query(DbConstances.getUnicodeReadingQuery(unicode));
        return DbUtility.getMapFromCursor(c);
    }

    public Map getHanja(String unicode) {
        openDB();
        Cursor c = query(DbConstances.getHanjaQuery(unicode));
        return DbUtility.getMapFromCursor(c);
    }

    public Map getVariants(String unicode) {
        openDB();
        Cursor c = query(DbConstances.getUnicodeVariantsQuery(unicode));
        return DbUtility.getMapFromCursor(c);
    }

    public Map getSw(String unicode) {
        openDB();
        Cursor c = query(DbConstances.getSwQuery(unicode));
        return DbUtility.getMapFromCursor(c);
    }

    // //////////////////////////////////////////////////
    // Radical functions

    public List getRadicalStrokes(int radical) {
        openDB();
        Cursor c = query(DbConstances.getRadicalStrokeQuery(radical));
        return DbUtility.getListFromCursor(c);
    }

    /**
     * Rows go through the RadListItem overload, so column 2 must hold the stroke count.
     */
    public List<RadListItem> getRadical(int radical) {
        openDB();
        List<RadListItem> result = new ArrayList<RadListItem>();
        String query = DbConstances.getRadicalQuery(radical);
        try {
            Cursor c = query(query);
            while (c.moveToNext()) {
                addNewItemToList(c, result);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
