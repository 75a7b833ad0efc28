/*
 * Robolectric tests of MainActivity covering the search list for each search type, paging, the
 * drawer, history and favourites, settings, the two-pane layout and history cleanup at start. The
 * search helper picks the search-type spinner position, types the text, fires the IME search
 * action and returns the han string of each adapter row. Each step idles the main looper so that
 * posted work has finished before the list is read. User data is changed through the UI and
 * checked both in the list and through UserDbHelper's connectors.
 */
package com.renravik.hanviet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.renravik.hanviet.database.HvDbHelper;
import com.renravik.hanviet.database.UserDbHelper;
import com.renravik.hanviet.ui.HvListItem;
import com.renravik.hanviet.util.DictMode;
import com.renravik.hanviet.util.SearchManager;
import com.renravik.hanviet.util.SearchType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity activity;

    private List<String> search(String text, int type) {
        ((Spinner) activity.findViewById(R.id.main_search_type)).setSelection(type);
        // The type is applied and the looper idled before the text is typed, so the search runs
        // with the new type.
        shadowOf(Looper.getMainLooper()).idle();
        EditText box = activity.findViewById(R.id.main_search_edt);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        return rows();
    }

    private List<String> rows() {
        ListAdapter adapter = list().getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every row is cast to HvListItem, including the no-result row that appears for zzz.
            rows.add(((HvListItem) adapter.getItem(i)).getHanStr());
        }
        return rows;
    }

    private ListView list() {
        return activity.findViewById(R.id.search_word_list);
    }

    private void drawer(int id) {
        // The drawer handler is called directly with a menu item that carries only the id.
        activity.onNavigationItemSelected(new RoboMenuItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchesEveryType() {
        activity = TestSupport.startMain().get();
        // Type 0 matches Vietnamese readings, han text and hangul; the others are type 1 pinyin,
        // type 2 hex code point, type 3 code, type 4 meaning and type 5 component.
        assertTrue(search("nhân", 0).containsAll(List.of("人", "仁", "人民")));
        assertEquals(List.of("人", "人心", "人民", "大人"), search("人", 0));
        assertEquals(List.of("人民", "人", "民"), search("人民", 0));
        assertEquals(List.of("人"), search("인", 0));
        assertTrue(search("ren", 1).containsAll(List.of("人", "仁")));
        assertEquals("人", search("4eba", 2).get(0));
        assertEquals(List.of("仁"), search("OMM", 3));
        assertTrue(search("Người", 4).contains("人"));
        assertTrue(search("木", 5).containsAll(List.of("林", "休")));
        // A blank compose query returns no rows.
        assertTrue(HvDbHelper.getDbHelper(activity).search(" ", SearchType.COMPOSE, 0).isEmpty());
        assertTrue(search("nứ", 0).contains("女"));
        assertEquals(List.of("Không có kết quả."), search("zzz", 0));

        // An empty query returns a first page of 25 rows.
        assertEquals(25, search("", 0).size());
        list().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // After a touch-down, selecting row 24 (the last loaded row) loads a second page, giving
        // 50 rows.
        list().setSelection(24);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50, rows().size());
    }

    @Test
    public void openedRowsGoToHistoryAndFavouritesAndCanBeDeleted() {
        activity = TestSupport.startMain().get();
        search("人", 0);
        for (int i = 0; i < 2; i++) {
            // Opening the same row twice starts DetailActivity with 人 each time and raises the
            // history count for 人 to 2 rather than adding a second row.
            list().performItemClick(null, 0, 0);
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("人", detail.getStringExtra(DetailActivity.EXTRA_URL));
        }
        UserDbHelper user = UserDbHelper.getDbHelper(activity);
        assertEquals(2, user.getHisConnector().getByUnicode("人").get("count"));

        drawer(R.id.nav_history);
        assertEquals(List.of("人"), rows());
        // The long click is consumed and opens a confirm dialog; its positive button deletes the
        // row.
        assertTrue(list().getOnItemLongClickListener().onItemLongClick(list(), null, 0, 0));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rows().isEmpty());

        for (String word : new String[]{"大", "人"})
            Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra(DetailActivity.EXTRA_URL, word))
                    .setup().get().findViewById(R.id.detail_fav_btn).performClick();
        drawer(R.id.nav_favorite);
        assertEquals(2, rows().size());
        list().performItemClick(null, 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // Pressing the favourite button again on the opened detail removes that word, and the
        // returned result makes the list reload with one row left.
        Robolectric.buildActivity(DetailActivity.class, opened).setup().get().findViewById(R.id.detail_fav_btn).performClick();
        shadowOf(activity).receiveResult(opened, 0, null);
        assertEquals(1, rows().size());
        // Clear removes the remaining favourite, and the connector confirms that 大 is gone.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_clear));
        assertTrue(rows().isEmpty());
        assertFalse(user.getFavConnector().checkExisted("大"));
        ((EditText) activity.findViewById(R.id.main_search_edt)).setText("");
        drawer(R.id.nav_search);
        // With the search box empty, going back to search shows flipper child 1.
        assertEquals(1, ((ViewFlipper) activity.findViewById(R.id.search_flipper)).getDisplayedChild());
    }

    @Test
    public void drawerItemsDoTheirJobsAlsoFromTheDetail() {
        activity = TestSupport.startMain().get();
        drawer(R.id.nav_book);
        assertEquals(BookActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        drawer(R.id.nav_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        drawer(R.id.nav_rate);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        drawer(R.id.nav_share);
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());
        drawer(R.id.nav_about);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra(DetailActivity.EXTRA_URL, "人")).setup().get();
        detail.onNavigationItemSelected(new RoboMenuItem(R.id.nav_history));
        // Picking history in a detail screen sets result code 101, and its result intent is passed
        // on to the main screen.
        assertEquals(101, shadowOf(detail).getResultCode());
        search("人", 0);
        list().performItemClick(null, 0, 0);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 101,
                shadowOf(detail).getResultIntent());
        // When code 101 comes back to the main screen, the dictionary mode switches to HISTORY.
        assertEquals(DictMode.HISTORY, SearchManager.getSearchManager().getDictMode());
    }

    @Test
    public void settingsChangeWhatTheAppReads() {
        activity = TestSupport.startMain().get();
        drawer(R.id.nav_settings);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        ((CheckBoxPreference) screen.findPreference("drawingPref")).setChecked(true);
        ((ListPreference) screen.findPreference("languagePref")).setValue("vi");
        ((ListPreference) screen.findPreference("fontSizePref")).setValue("150");
        // Returning from settings finishes the main screen and starts a new MainActivity.
        shadowOf(activity).receiveResult(settings, 0, null);
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A fresh main screen after reset reads the stored settings: Vietnamese strings, a drawing
        // board in search_draw_lo and flipper child 0.
        TestSupport.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Tra cứu", activity.getString(R.string.nav_search));
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.search_draw_lo)).getChildCount());
        assertEquals(0, ((ViewFlipper) activity.findViewById(R.id.search_flipper)).getDisplayedChild());

        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra(DetailActivity.EXTRA_URL, "人")).setup().get();
        ViewFlipper tabs = detail.findViewById(R.id.detail_flipper);
        // The stored font size reaches the detail WebViews as a text zoom of 150.
        assertEquals(150, ((WebView) tabs.getChildAt(0)).getSettings().getTextZoom());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void twoPanesShowTheDetailBesideTheListAndBackWalksTheBrowseStack() {
        activity = TestSupport.startMain().get();
        search("人民", 0);
        list().performItemClick(null, 0, 0);
        // No activity is started; the detail header appears on the same screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        TextView header = activity.findViewById(R.id.detail_char);
        assertEquals("人民", header.getText().toString());
        ((Spanned) header.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(header);
        assertEquals("人", header.getText().toString());
        // Back walks the browse stack within the pane, from 人 back to 人民.
        activity.onBackPressed();
        assertEquals("人民", header.getText().toString());
    }

    @Test
    public void oldHistoryGoesAtStartWhileTheSettingIsOn() {
        activity = TestSupport.startMain().get();
        for (String word : new String[]{"人", "大"}) {
            // Each word gets a history row dated 8 days back, and the app is then restarted.
            UserDbHelper.getDbHelper(activity).getHisConnector().insert(word, "");
            UserDbHelper.getDbHelper(activity).getHisConnector().getDb().execSQL(
                    "UPDATE history SET update_time = datetime('now', '-8 days') WHERE unicode = ?", new Object[]{word});
            TestSupport.reset();
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The setting is turned off only after the restart in each round, so 人 is already
            // removed at the first restart, while 大 is aged after the setting is off and survives;
            // only 大 is left.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("hisDeletePref", false).commit();
        }
        TestSupport.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(List.of("大"), rows());
    }
}
