/*
 * Robolectric tests for the book screen opened from the main screen's navigation drawer. Helpers
 * reach the grid, its rows, the page box and the nav controls. open() destroys the current
 * BookActivity and starts a fresh one, so anything the assertions see after it must have been
 * stored. The tests cover paging by buttons, typed page and swipes, stars and the starred-only
 * view, search, and character links into DetailActivity.
 */
package com.renravik.hanviet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.renravik.hanviet.ui.BookListItem;
import com.renravik.hanviet.util.SearchManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BookTest {
    private MainActivity main;
    private ActivityController<BookActivity> books;
    private BookActivity b;

    @Before
    public void setUp() {
        main = TestSupport.startMain().get();
        open();
    }

    private void open() {
        // The earlier activity is shut down first, so the new one sees only what was saved.
        if (books != null) books.pause().stop().destroy();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_book));
        books = Robolectric.buildActivity(BookActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        b = books.get();
        // Runs posted work so the grid is filled before the tests read it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private GridView grid() {
        return b.findViewById(R.id.grid_book);
    }

    private String first() {
        return ((BookListItem) grid().getAdapter().getItem(0)).getTitle();
    }

    private View entry(int i) {
        // Builds a fresh row each time, with no convertView, so getView binds it from scratch.
        return grid().getAdapter().getView(i, null, grid());
    }

    private ImageView star() {
        return entry(0).findViewById(R.id.book_item_star);
    }

    private String page() {
        return ((EditText) b.findViewById(R.id.book_nav_edt_page)).getText().toString();
    }

    private void nav(String tag) {
        // The controls react to a bare ACTION_UP sent straight to them.
        b.findViewById(R.id.lo_book_nav).findViewWithTag(tag)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private void swipe(float dx) {
        GridView g = grid();
        View.OnTouchListener l = shadowOf(g).getOnTouchListener();
        // Down, move and up over 100 ms: with dx 300 that is 300 px at 3000 px/s, past the swipe
        // listener's 100 px and 100 px/s thresholds; a positive dx swipes right.
        l.onTouch(g, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 300, 0));
        l.onTouch(g, MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 400 + dx / 2, 300, 0));
        l.onTouch(g, MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 400 + dx, 300, 0));
    }

    @Test
    public void pagingStaysInRangeAndIsRemembered() {
        assertEquals("天地玄黃", first());
        nav("1");
        assertEquals("1", page());
        nav("3");
        nav("2");
        assertEquals("25", page());
        nav("0");
        nav("2");
        // Pages hold five lines, as the count after clearing the search shows, so page 2 begins
        // with the sixth line.
        assertEquals("秋收冬藏", first());
        EditText box = b.findViewById(R.id.book_nav_edt_page);
        box.setText("3");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("金生麗水", first());
        swipe(300);
        // A right swipe goes back a page and a left one goes forward.
        assertEquals("2", page());
        swipe(-300);
        assertEquals("3", page());
        box.setText("99");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A page past the end is refused and the page stays 3.
        assertEquals("3", page());
        nav("1");
        assertEquals("2", page());
        TextView line = (TextView) ((ViewGroup) grid().getChildAt(0)).findViewById(R.id.book_item_title);
        int[] at = new int[2];
        line.getLocationInWindow(at);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // A drag through the window from 241 px to 1 px right of the title's left edge, 240 px
        // leftward in 100 ms: a left swipe that starts on a character link.
        for (int i = 0; i < 3; i++)
            b.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 50 * i, actions[i],
                    at[0] + 241 - 120 * i, at[1] + 5, 0));
        assertEquals("3", page());
        // No detail screen was started; the drag counts only as a page turn.
        assertNull(shadowOf(b).getNextStartedActivity());
        nav("1");
        shadowOf(Looper.getMainLooper()).idle();
        int[] states = new int[1];
        grid().setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int state) {
                // Records each scroll state as a bit; FLING (2) sets bit 4.
                states[0] |= 1 << state;
            }

            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
        grid().getChildAt(2).findViewById(R.id.book_item_text).getLocationInWindow(at);
        // A 300 px upward drag in 100 ms on the third row's text.
        for (int i = 0; i < 3; i++)
            b.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 50 * i, actions[i],
                    at[0] + 5, at[1] + 5 - 150 * i, 0));
        // The grid must still fling after a vertical swipe.
        assertTrue((states[0] & 1 << AbsListView.OnScrollListener.SCROLL_STATE_FLING) != 0);

        ((Spinner) b.findViewById(R.id.spinner_book_select)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("人之初", first());
        nav("2");
        open();
        // Book and page survive reopening: page 2 of the second book begins with 性乃遷.
        assertEquals("性乃遷", first());
    }

    @Test
    public void starSurvivesReopeningAndStarredOnlyView() {
        // Stars the first entry, then reopens to check that the star was kept.
        star().performClick();
        open();
        assertEquals(R.drawable.ic_btn_favorite_yellow, shadowOf(star().getDrawable()).getCreatedFromResId());
        b.findViewById(R.id.btn_book_show_fav).performClick();
        // The starred-only view holds just that entry, and unstarring it there removes it from the
        // grid.
        assertEquals(1, grid().getCount());
        assertEquals("天地玄黃", first());
        star().performClick();
        assertEquals(0, grid().getCount());
    }

    @Test
    public void searchByCharactersAndReadingThenClear() {
        EditText search = b.findViewById(R.id.book_search_edt);
        search.setText("宙");
        // This search matches characters; the next one matches the Vietnamese reading.
        b.findViewById(R.id.book_search_btn).performClick();
        assertEquals(1, grid().getCount());
        assertEquals("宇宙洪荒", first());
        search.setText("Nhật");
        b.findViewById(R.id.book_search_btn).performClick();
        assertEquals("日月盈昃", first());
        b.findViewById(R.id.book_search_clear_btn).performClick();
        // Clearing returns to a full page of five and shows the page controls again.
        assertEquals(5, grid().getCount());
        assertEquals(View.VISIBLE, b.findViewById(R.id.lo_book_nav).getVisibility());
    }

    @Test
    public void characterOpensDetailWithOwnBackStack() {
        TextView line = entry(0).findViewById(R.id.book_item_title);
        ((Spanned) line.getText()).getSpans(0, line.length(), ClickableSpan.class)[2].onClick(line);
        Intent intent = shadowOf(b).getNextStartedActivity();
        assertEquals("玄", intent.getStringExtra(DetailActivity.EXTRA_URL));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                ((DrawerLayout) detail.findViewById(R.id.drawer_layout)).getDrawerLockMode(GravityCompat.START));

        WebView tab = (WebView) ((ViewFlipper) detail.findViewById(R.id.detail_flipper)).getChildAt(0);
        // A char= link inside the first tab moves to 天 within the same activity.
        shadowOf(tab).getWebViewClient().shouldOverrideUrlLoading(tab, "file:///android_asset/char=天");
        SearchManager sm = SearchManager.getSearchManager();
        assertEquals("天", sm.getCurrentWord());
        detail.onBackPressed();
        assertEquals("玄", sm.getCurrentWord());
        // The first back returns to 玄 without closing; only the second back closes the screen.
        assertFalse(detail.isFinishing());
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }
}
