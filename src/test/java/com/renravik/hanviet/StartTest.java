/*
 * Robolectric tests of the first start. They cover the copy of the bundled database, replacing a
 * database file of another version, cursor closing checked through CloseGuard, and widget layout.
 * startMain clears the static helpers, sets up MainActivity and polls the main looper until the
 * database helper reports init.
 */
package com.renravik.hanviet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.renravik.hanviet.database.HvDbHelper;
import com.renravik.hanviet.database.UserDbHelper;
import com.renravik.hanviet.ui.HvListItem;
import com.renravik.hanviet.util.SearchType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowCloseGuard;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunCopiesTheDatabaseAndSearchesIt() {
        MainActivity activity = TestSupport.startMain().get();
        assertNotNull(activity.findViewById(R.id.main_search_edt));
        assertNotNull(activity.findViewById(R.id.search_type_layout));

        // The first run must leave the copied file at the app's database path.
        File db = activity.getDatabasePath(HvDbHelper.DB_NAME);
        assertTrue(db.exists());
        // A separate read-only connection reads the version stamped in the file itself.
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(HvDbHelper.DB_VERSION, copy.getVersion());
        copy.close();

        // A text search for the reading nhân from offset 0 must include the row for 人.
        List<HvListItem> rows = HvDbHelper.getDbHelper(activity).search("nhân", SearchType.TEXT, 0);
        assertFalse(rows.isEmpty());
        assertTrue(rows.stream().anyMatch(row -> row.getHanStr().equals("人")));

        // No wait follows this second start, so the helper must report init right after setup once
        // the copied file is already there.
        TestSupport.reset();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(HvDbHelper.getDbHelper(again).isInit());
    }

    @Test
    public void aDatabaseOfAnotherVersionIsReplaced() {
        File db = RuntimeEnvironment.getApplication().getDatabasePath(HvDbHelper.DB_NAME);
        // A fresh Robolectric file system may lack the databases directory.
        db.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(db, null);
        // An empty database stamped version 19 would give no rows, so a non-empty search shows the
        // bundled data took its place.
        old.setVersion(19);
        old.close();
        MainActivity activity = TestSupport.startMain().get();
        assertFalse(HvDbHelper.getDbHelper(activity).search("nhân", SearchType.TEXT, 0).isEmpty());
    }

    @Test
    public void queriesCloseTheirCursors() {
        // Clears earlier CloseGuard errors so only leaks from the calls below count.
        ShadowCloseGuard.reset();
        MainActivity activity = TestSupport.startMain().get();
        HvDbHelper hv = HvDbHelper.getDbHelper(activity);
        hv.search("人民", SearchType.TEXT, 0);
        hv.getHanViBean("人");
        hv.getHanViBean(1);
        hv.getComplexWords("人");
        hv.getNomDef("人");
        hv.getDecomposition("休");
        hv.getBook(0, 0);
        hv.getRadicalStrokes(9);
        UserDbHelper user = UserDbHelper.getDbHelper(activity);
        user.getHisConnector().insert("人", "nhân");
        // The second insert of the same history entry takes the duplicate path.
        user.getHisConnector().insert("人", "nhân");
        user.getFavConnector().checkExisted("人");
        // Only errors mentioning Cursor count; comparing with an empty list makes a failure print
        // them.
        assertEquals(List.of(), ShadowCloseGuard.getErrors().stream()
                .map(Throwable::getMessage).filter(m -> m.contains("Cursor")).toList());
    }

    @Test
    public void everyPlacedWidgetGetsItsLayout() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // Two widgets are placed, and each one's view must hold an empty appwidget_text.
        int[] ids = widgets.createWidgets(HvAppWidget.class, R.layout.hv_app_widget, 2);
        for (int id : ids) {
            TextView text = widgets.getViewFor(id).findViewById(R.id.appwidget_text);
            assertEquals("", text.getText().toString());
        }
    }
}
