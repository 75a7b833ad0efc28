/*
 * Tests the radical and ttt tabs of the main search screen. tab switches tabs with an ACTION_UP on
 * a child of search_type_layout, rows flattens any adapter view into strings, and opened reads the
 * EXTRA_URL of the next started activity. The radical grid mixes 17 stroke-count headers with the
 * 214 radicals. Clicking a radical flips to its characters grouped by extra strokes, and a long
 * press opens an ExtraStrokeDialog that filters by one count.
 */
package com.renravik.hanviet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.renravik.hanviet.ui.HvListItem;
import com.renravik.hanviet.ui.RadListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RadicalTabTest {
	private MainActivity activity;

	@Before
	public void start() {
		activity = TestSupport.startMain().get();
	}

	private void tab(int index) {
		long now = SystemClock.uptimeMillis();
		MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0);
		((ViewGroup) activity.findViewById(R.id.search_type_layout)).getChildAt(index).dispatchTouchEvent(up);
	}

	private AdapterView<?> grid(int id) {
		// The cast is unchecked, so the id must name an AdapterView.
		return (AdapterView<?>) activity.findViewById(id);
	}

	/** Column one of each row: the character, or "#n" for a header of n strokes. */
	private List<String> rows(int id) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < grid(id).getCount(); i++) {
			Object o = grid(id).getItemAtPosition(i);
			if (o instanceof HvListItem)
				rows.add(((HvListItem) o).getHanStr());
			else
				rows.add(((RadListItem) o).getRad() == -1 ? "#" + ((RadListItem) o).getVi() : ((RadListItem) o).getHan());
		}
		return rows;
	}

	private String opened() {
		return shadowOf(activity).getNextStartedActivity().getStringExtra(DetailActivity.EXTRA_URL);
	}

	@Test
	public void radicalsStandUnderSeventeenStrokeHeaders() {
		tab(2);
		AdapterView<?> radicals = grid(R.id.search_rad_grid);
		List<Integer> firsts = new ArrayList<>();
		for (int i = 0; i < radicals.getCount(); i++)
			if (((RadListItem) radicals.getItemAtPosition(i)).getRad() == -1) {
				// Headers must number 1, 2, 3 in order and be disabled; the radical right after
				// each one is recorded, e.g. header 1 at position 0 records radical 1 from
				// position 1.
				assertEquals("" + (firsts.size() + 1), ((RadListItem) radicals.getItemAtPosition(i)).getVi());
				assertFalse(((android.widget.ListAdapter) radicals.getAdapter()).isEnabled(i));
				firsts.add(((RadListItem) radicals.getItemAtPosition(i + 1)).getRad());
			}
		// 214 radicals plus 17 headers make 231 items.
		assertEquals(214 + 17, radicals.getCount());
		View cell = radicals.getAdapter().getView(0, null, radicals);
		// A header cell shows its stroke count as text.
		assertEquals("1", ((TextView) cell.findViewById(R.id.rad_grid_text1)).getText().toString());
		radicals.getAdapter().getView(1, cell, radicals); // a header cell reused for radical 1
		assertEquals("一", ((TextView) cell.findViewById(R.id.rad_grid_text1)).getText().toString());
		// The first radical under each stroke count, from 1 up to 17.
		assertEquals(Arrays.asList(1, 7, 30, 61, 95, 118, 147, 167, 176, 187, 195, 201, 205, 209, 211, 212, 214), firsts);
	}

	@Test
	public void radicalListsItsCharactersByExtraStrokesAndBackReturns() {
		tab(2);
		AdapterView<?> radicals = grid(R.id.search_rad_grid);
		radicals.performItemClick(null, 10, 0); // 人, radical 9, comes after headers 1 and 2
		ViewFlipper flipper = activity.findViewById(R.id.search_rad_flipper);
		assertEquals(1, flipper.getDisplayedChild());
		// Headers of the form #n group characters by their extra stroke count n.
		assertEquals(Arrays.asList("#0", "人", "#2", "仁", "今", "#3", "他", "以", "#4", "休",
				"#5", "何", "作", "你", "#9", "𠊛"), rows(R.id.search_rad_stroke_grid));
		// Position 4 comes after #0, 人, #2 and 仁, so it opens 今.
		grid(R.id.search_rad_stroke_grid).performItemClick(null, 4, 0);
		assertEquals("今", opened());
		activity.findViewById(R.id.search_rad_back).performClick();
		assertEquals(0, flipper.getDisplayedChild());
	}

	private ExtraStrokeDialog longPress(int pos) {
		AdapterView<?> radicals = grid(R.id.search_rad_grid);
		radicals.getOnItemLongClickListener().onItemLongClick(radicals, null, pos, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// Returns null when no dialog with the tag extraStroke is showing.
		return (ExtraStrokeDialog) activity.getSearchFragment().getChildFragmentManager().findFragmentByTag("extraStroke");
	}

	@Test
	public void extraStrokeDialogSearchesTheChosenCount() {
		tab(2);
		ExtraStrokeDialog dialog = longPress(10);
		AdapterView<?> counts = dialog.getView().findViewById(R.id.search_rad_stroke_grid);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < counts.getCount(); i++)
			shown.add(counts.getItemAtPosition(i).toString());
		// * comes first, followed by only the extra-stroke counts that this radical has: 0, 2, 3,
		// 4, 5 and 9.
		assertEquals(Arrays.asList("*", "0", "2", "3", "4", "5", "9"), shown);
		// Position 4 is count 4; the dialog closes and the word list holds only 休.
		counts.performItemClick(null, 4, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.getSearchFragment().getChildFragmentManager().findFragmentByTag("extraStroke"));
		assertEquals(Arrays.asList("休"), rows(R.id.search_word_list));

		longPress(10).getView().<AdapterView<?>>findViewById(R.id.search_rad_stroke_grid).performItemClick(null, 0, 0);
		// * searches every count, giving all 10 characters of the radical.
		assertEquals(10, rows(R.id.search_word_list).size());
		assertNull(longPress(0)); // a header is no radical
	}

	private void tttButton(int tag) {
		long now = SystemClock.uptimeMillis();
		// The ttt navigation buttons are found by string tag.
		activity.findViewById(R.id.lo_ttt_nav).findViewWithTag("" + tag)
				.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void tttPagesAreBrowsedAndRemembered() {
		tab(3);
		EditText box = activity.findViewById(R.id.ttt_edt_page);
		List<String> first = rows(R.id.search_rad_ttt);
		// Page 1 holds 18 items, starting with 天.
		assertEquals(18, first.size());
		assertEquals("天", first.get(0));
		assertEquals("1", box.getText().toString());
		tttButton(2);
		List<String> second = rows(R.id.search_rad_ttt);
		assertEquals("2", box.getText().toString());
		assertEquals("犬", second.get(0));
		box.setText("999");
		box.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Page 999 is refused and the box goes back to 2.
		assertEquals("2", box.getText().toString());
		tttButton(1);
		assertEquals(first, rows(R.id.search_rad_ttt));
		box.setText("3");
		box.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(4, rows(R.id.search_rad_ttt).size());
		tttButton(3);
		// Button 3 sets the box to 165.
		assertEquals("165", box.getText().toString());
		tttButton(0);
		tttButton(2);

		activity = TestSupport.startMain().get();
		tab(3);
		// A new main screen reopens the ttt tab on the page last shown, page 2, with the same
		// rows.
		assertEquals(second, rows(R.id.search_rad_ttt));
		assertEquals("2", ((EditText) activity.findViewById(R.id.ttt_edt_page)).getText().toString());
		grid(R.id.search_rad_ttt).performItemClick(null, 4, 0);
		// Position 4 on page 2 opens 拜.
		assertEquals("拜", opened());
	}
}
