/*
 * Robolectric tests that open DetailActivity for the word in its EXTRA_URL extra and check the
 * header text views, the tabbed WebViews in detail_flipper, link handling through the first
 * WebView's client, the browse-back stack, clipboard copies, the hanja tab, the stroke-order
 * dialog and pinyin audio. Field a holds the activity last built by open, so open must run before
 * any other helper. Tab contents are read back as the HTML each WebView last loaded through
 * loadDataWithBaseURL. Files the tests write under the EXTERNAL_STORAGE directory are deleted
 * after every test, so later tests start without a database or mp3.
 */
package com.renravik.hanviet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.renravik.hanviet.util.CJKVUtility;
import com.renravik.hanviet.util.ClickSpan;
import com.renravik.hanviet.util.HVUtility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * Resolved once per class from the EXTERNAL_STORAGE environment variable; if it is unset, new
     * File(null) throws and the class cannot initialise.
     */
    private static final File SD = new File(System.getenv("EXTERNAL_STORAGE"));
    private DetailActivity a;

    @After
    public void clearSdCard() {
        // File.delete only returns false when the file is absent, so tests that never wrote these
        // files clean up without error.
        new File(SD, "hvdic/hanja.db").delete();
        new File(SD, "HanViet/pinyin/ren2.mp3").delete();
    }

    private DetailActivity open(String word) {
        // The main screen is started before each detail activity is built.
        TestSupport.startMain();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        // setup() takes the activity through create, start and resume, so its views are filled
        // before any assertion runs.
        a = Robolectric.buildActivity(DetailActivity.class, i.putExtra(DetailActivity.EXTRA_URL, word)).setup().get();
        return a;
    }

    private TextView tv(int id) {
        return a.findViewById(id);
    }

    private WebView web(int tab) {
        // The same index picks the tab button and the flipper child, so buttons and WebViews are
        // taken to match one to one.
        return (WebView) ((ViewGroup) a.findViewById(R.id.detail_flipper)).getChildAt(tab);
    }

    private String tab(int i) {
        View b = ((ViewGroup) a.findViewById(R.id.tab_btn_lo)).getChildAt(i);
        // A single ACTION_UP at (0,0) switches the tab; the return value is the data that tab's
        // WebView last loaded.
        b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        return shadowOf(web(i)).getLastLoadDataWithBaseURL().data;
    }

    private void link(String url) {
        // The link is resolved as if it were clicked in the first tab's page; the asset prefix is
        // added, and the client must report the URL as handled.
        assertTrue(shadowOf(web(0)).getWebViewClient().shouldOverrideUrlLoading(web(0), "file:///android_asset/" + url));
    }

    private String clip() {
        // Throws if nothing has been copied, because there is then no primary clip to read.
        return ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Calls onClick on the n-th ClickSpan in getSpans order directly, without going through touch
     * handling.
     */
    private void tapSpan(TextView t, int n) {
        ((Spanned) t.getText()).getSpans(0, t.length(), ClickSpan.class)[n].onClick(t);
    }

    @Test
    public void headerShowsCharacterVariantsReadingSummaryPinyinWriting() {
        open("人");
        assertEquals("人", tv(R.id.detail_char).getText().toString());
        assertEquals("nhân", tv(R.id.detail_vi).getText().toString());
        assertTrue(tv(R.id.detail_general).getText().toString().startsWith("U+4EBA"));
        assertTrue(tv(R.id.detail_pinyn).getText().length() > 0);
        assertEquals("丿㇏", tv(R.id.detail_write).getText().toString());
        // Following a char link replaces the header; for 國 the header shows a bracketed variant,
        // and the writing row is hidden.
        link("char=國");
        assertEquals("國[国]", tv(R.id.detail_char).getText().toString());
        assertEquals(View.GONE, tv(R.id.detail_write).getVisibility());
    }

    @Test
    public void tabsShowTheirContentAndEmptyOnesStayEmpty() {
        open("人");
        assertTrue(tab(1).contains("Người (đọc theo âm Hán Việt)."));
        assertTrue(tab(2).contains("href=\"word=1\""));
        String ch = tab(3);
        assertTrue(ch.contains("Variants") && ch.contains("href=\"char=亻\""));
        assertTrue(ch.contains("사람 인") && ch.contains("<a href=\"char=鄰\">鄰</a>"));
        String uni = tab(4);
        assertTrue(uni.contains("jan4") && uni.contains("href=\"copy=O\""));
        // 一 has no data for tabs 1, 2 and 4, so those pages carry no table rows, no links and no
        // Readings heading.
        link("char=一");
        assertFalse(tab(1).contains("<tr"));
        assertFalse(tab(2).contains("<a"));
        assertFalse(tab(4).contains("Readings"));
    }

    @Test
    public void linksBrowseAndBackReturnsThroughEach() {
        open("人");
        // The percent-encoded link is decoded before the lookup, as the 山 header shows.
        link("char=%E5%B1%B1");
        assertEquals("山", tv(R.id.detail_char).getText().toString());
        link("word=1");
        assertEquals("人民", tv(R.id.detail_char).getText().toString());
        // Span 1 of the two-character header 人民 is its second character, 民.
        tapSpan(tv(R.id.detail_char), 1);
        assertEquals("民", tv(R.id.detail_char).getText().toString());
        a.onBackPressed();
        assertEquals("人民", tv(R.id.detail_char).getText().toString());
        // Each back press undoes one step: 民 goes back to 人民, then to 山, then to 人, which takes
        // three presses in all.
        a.onBackPressed();
        a.onBackPressed();
        assertEquals("人", tv(R.id.detail_char).getText().toString());
        // %2B is decoded to +, so the clipboard gets U+4EBA.
        link("copy=U%2B4EBA");
        assertEquals("U+4EBA", clip());
        tv(R.id.detail_char).performClick();
        assertEquals("人", clip());
        link("hj=%EC%82%AC%EB%9E%8C");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void hanjaTabOnlyWithTheSdCardDatabaseAndPermission() throws Exception {
        open("人");
        // With no database file and no read permission, tab button 5 stays hidden.
        assertEquals(View.GONE, ((ViewGroup) a.findViewById(R.id.tab_btn_lo)).getChildAt(5).getVisibility());

        File db = new File(SD, "hvdic/hanja.db");
        db.getParentFile().mkdirs();
        SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(db, null);
        // The SQL script is found relative to the basedir system property, defaulting to ../..; it
        // is split on ";\n" and blank pieces are skipped.
        String sql = new String(Files.readAllBytes(new File(System.getProperty("basedir", "../.."), "stubs/hanja.sql").toPath()), "UTF-8");
        for (String s : sql.split(";\n")) if (!s.trim().isEmpty()) d.execSQL(s);
        d.close();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        open("人");
        // Polls while the dialog shown on open is still up: each round runs pending main-looper
        // tasks, then sleeps 10 ms, for at most 500 rounds (about 5 seconds).
        Dialog copying = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 500 && copying.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, ((ViewGroup) a.findViewById(R.id.tab_btn_lo)).getChildAt(5).getVisibility());
        String hj = tab(5);
        assertTrue(hj.contains("사람 인") && hj.contains("[人間] 인간"));
    }

    @Test
    public void strokeButtonNeedsJsonAndOpensTheHanziPage() {
        open("人");
        View stroke = a.findViewById(R.id.detail_stroke_btn);
        assertTrue(stroke.isEnabled());
        stroke.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof StrokeOrderDialog && d.isShowing());
        WebView page = (WebView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        // The character reaches the page as a percent-encoded char query parameter.
        assertEquals("file:///android_asset/hanzi/index.html?char=%E4%BA%BA", shadowOf(page).getLastLoadedUrl());
        assertTrue(com.renravik.hanviet.util.CommonUtility.checkAsset(a, "hanzi/hanzi-writer.min.js"));
        d.dismiss();
        link("word=1");
        // After moving to the two-character word, the stroke button is disabled.
        assertFalse(stroke.isEnabled());
    }

    @Test
    public void pinyinPlaysTheSdCardFileAndFontSizeSetsTextZoom() throws Exception {
        File mp3 = new File(SD, "HanViet/pinyin/ren2.mp3");
        mp3.getParentFile().mkdirs();
        // One byte is enough because the shadowed MediaPlayer never decodes the file; the provider
        // records each DataSource and reports a 100 ms duration with no preparation delay.
        Files.write(mp3.toPath(), new byte[1]);
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The font size is stored as a string, and every detail WebView applies it as its text
        // zoom.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("fontSizePref", "150").commit();
        open("人");
        tapSpan(tv(R.id.detail_pinyn), 0);
        assertEquals(DataSource.toDataSource(mp3.getPath()), played.get(0));
        // The second tap finds that setting this source throws IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(mp3.getPath()), new IOException());
        tapSpan(tv(R.id.detail_pinyn), 0);
        // Advancing the looper by one second lets the 100 ms playback finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, players.size());
        // One player per tap, two in all, and each of them must end released, including the one
        // that failed.
        for (ShadowMediaPlayer player : players) assertEquals(ShadowMediaPlayer.State.END, player.getState());
        for (int i = 0; i < 6; i++) assertEquals(150, web(i).getSettings().getTextZoom());
    }

    @Test
    public void htmlRules() {
        // Only the ideograph 𠊛 becomes a char link; tags, the braces, ⿰ and 。 pass through
        // unchanged.
        assertEquals("<B>{x}</B><a href=\"char=𠊛\">𠊛</a>⿰。", HVUtility.getUniLinkString("<B>{x}</B>𠊛⿰。", null));
        // Null inputs produce empty strings rather than the labels V or C.
        assertEquals("", HVUtility.getVariantsString(null, "V", null) + HVUtility.getIndexString(null, null)
                + HVUtility.getComponentString(new String[]{null, null}, null, "C"));
        // Pinyin with a tone mark gives null; the numbered form with ü maps to a file named with
        // v, e.g. lü4 to lv4.mp3.
        assertNull(CJKVUtility.mandarin("rén"));
        assertTrue(CJKVUtility.mandarin("lü4").endsWith("/lv4.mp3"));
    }
}
