/*
 * Tests the handwriting board on the main screen with drawingPref on. Strokes are sent as touch
 * events to the DrawingView, and candidates appear asynchronously in the candidate layout. Tapping
 * the first candidate puts it into the search box. pickFirst polls until that happens and
 * pressDelete clears the board. The last test checks that recreating the activity ends one of the
 * running MatcherThreads and leaves recognition working.
 */
package com.renravik.hanviet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.renravik.hanviet.reg.data.MatcherThread;
import com.renravik.hanviet.ui.DrawingView;
import com.renravik.hanviet.ui.HvListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HandwritingTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private DrawingView board;
	private View candidates;

	@Before
	public void startWithDrawingOn() {
		// The preference is committed before the main screen starts so that the drawing board is
		// built.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("drawingPref", true).commit();
		controller = TestSupport.startMain();
		findViews();
	}

	/**
	 * Must run again after recreate, because the old views belong to the destroyed activity.
	 */
	private void findViews() {
		activity = controller.get();
		board = (DrawingView) ((ViewGroup) activity.findViewById(R.id.search_draw_lo)).getChildAt(0);
		candidates = ((ViewGroup) activity.findViewById(R.id.search_draw_candidate_lo)).getChildAt(0);
	}

	private static void touch(View view, int action, float x, float y) {
		// Down time and event time are both now; the event is recycled once it has been
		// dispatched.
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Taps the first candidate until one is shown; the search box then holds it ("" if none came). */
	private String pickFirst() throws InterruptedException {
		((EditText) activity.findViewById(R.id.main_search_edt)).setText("");
		// Up to 300 rounds of about 10 ms each: sleep, run main-looper tasks, then tap (5,5) on
		// the candidate view, stopping as soon as the search box is non-empty.
		for (int i = 0; i < 300 && activity.getEditText().isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			touch(candidates, MotionEvent.ACTION_DOWN, 5, 5);
			touch(candidates, MotionEvent.ACTION_UP, 5, 5);
		}
		return activity.getEditText();
	}

	private void pressDelete() {
		touch(activity.findViewById(R.id.search_drawing_delete), MotionEvent.ACTION_DOWN, 5, 5);
		touch(activity.findViewById(R.id.search_drawing_delete), MotionEvent.ACTION_UP, 5, 5);
	}

	private void drawOneStroke() {
		touch(board, MotionEvent.ACTION_DOWN, 30, 100);
		for (int x = 50; x < 250; x += 20)
			touch(board, MotionEvent.ACTION_MOVE, x, 100 + x % 3);
		touch(board, MotionEvent.ACTION_UP, 250, 102);
	}

	@Test
	public void greetingLineFillsTheCandidatesAtStart() throws Exception {
		String first = pickFirst();
		BufferedReader lines = new BufferedReader(new InputStreamReader(activity.getAssets().open("probs.txt"), "UTF-8"));
		boolean found = false;
		for (String line; (line = lines.readLine()) != null; )
			found |= !first.isEmpty() && line.startsWith(first);
		assertTrue(first, found);
	}

	@Test
	public void drawnOneIsOfferedFirstTappingSearchesItAndDeleteClears() throws Exception {
		pickFirst();
		// Clears the candidates shown at start so the drawn stroke is matched alone.
		pressDelete();
		drawOneStroke();
		assertEquals("一", pickFirst());
		ListView results = activity.findViewById(R.id.search_word_list);
		assertEquals("一", ((HvListItem) results.getAdapter().getItem(0)).getHanStr());
		pressDelete();
		// After delete the board holds no strokes, so no candidate can appear and pickFirst
		// returns "".
		assertEquals(0, board.getCharacter().getStrokeList().size());
		assertEquals("", pickFirst());
	}

	@Test
	public void aRecreatedScreenEndsTheOldMatcherThread() throws Exception {
		// Takes a snapshot of the live MatcherThreads before the screen is recreated.
		List<Thread> before = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t instanceof MatcherThread && t.isAlive()).toList();
		controller.recreate();
		// Waits up to 100 × 10 ms until at least one thread in the snapshot has died.
		for (int i = 0; i < 100 && before.stream().allMatch(Thread::isAlive); i++)
			Thread.sleep(10);
		// Exactly one thread from the snapshot must have stopped; the others are still alive.
		assertEquals(before.size() - 1, before.stream().filter(Thread::isAlive).count());
		findViews();
		pickFirst();
		pressDelete();
		drawOneStroke();
		assertEquals("一", pickFirst());
	}
}
