/*
 * Loads the reference stroke data once from the assets and builds handwritten-looking strokes from
 * corner lists. A MatcherThread matches them, and the tests check that the expected character
 * ranks near the front. The last test checks that every line of probs.txt uses only characters in
 * the reference set.
 */
package com.renravik.hanviet.reg.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renravik.hanviet.reg.ui.WrittenCharacter;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class StrokesMatcherTest {
	/**
	 * The basedir property, or else the working directory, locates the main assets.
	 */
	private static final String ASSETS = System.getProperty("basedir", ".") + "/src/main/assets/";
	private static StrokesDataSource source;

	@BeforeClass
	public static void load() throws Exception {
		// Loaded once before the class and shared by every test.
		source = new StrokesDataSource(new MemoryStrokesStreamProvider(
				new FileInputStream(ASSETS + "stroke/strokes-extended.dat")));
	}

	/** Each stroke as corners x,y in 0..100, drawn as a hand would: a 400 px board, many wavy points. */
	private static List<Character> draw(float[]... corners) throws Exception {
		WrittenCharacter written = new WrittenCharacter();
		for (float[] c : corners) {
			List<float[]> stroke = new ArrayList<>();
			// Corners pair up as x,y and each pair of neighbouring corners makes a segment; a
			// segment's end is repeated as the next one's start.
			for (int i = 0; i + 3 < c.length; i += 2)
				for (int k = 0; k <= 12; k++) {
					// Thirteen points per segment, with t from 0 to 1 and a sine wobble of
					// amplitude 1.5 added to x and taken from y. For {18, 47, 84, 53}, k=0 gives
					// (72, 188) and k=12 gives about (332.8, 215.2).
					float t = k / 12f, wave = (float) Math.sin(k + i) * 1.5f;
					stroke.add(new float[]{4 * (c[i] + t * (c[i + 2] - c[i]) + wave), 4 * (c[i + 1] + t * (c[i + 3] - c[i + 1]) - wave)});
				}
			written.getStrokeList().add(stroke);
		}
		BlockingQueue<Character[]> results = new ArrayBlockingQueue<>(1);
		MatcherThread thread = new MatcherThread();
		// A daemon thread never keeps the JVM alive after the tests.
		thread.setDaemon(true);
		thread.addResultsHandler(results::add);
		thread.start();
		// The matcher reaches the already running thread, whose result lands in the one-slot
		// queue.
		thread.setStrokesMatcher(new StrokesMatcher(written.buildCharacterDescriptor(), true, true, 0.25, 10, source));
		// After 5 seconds poll returns null and Arrays.asList throws NullPointerException, so a
		// timeout fails the test.
		return Arrays.asList(results.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void oneHorizontalStrokeOffersOneFirst() throws Exception {
		assertEquals((Character) '一', draw(new float[]{18, 47, 84, 53}).get(0));
	}

	@Test
	public void tenIsAmongTheFirst() throws Exception {
		List<Character> found = draw(new float[]{12, 50, 88, 46}, new float[]{52, 10, 48, 93});
		assertTrue(found.toString(), found.indexOf('十') >= 0 && found.indexOf('十') < 3);
	}

	@Test
	public void personIsOffered() throws Exception {
		List<Character> found = draw(new float[]{50, 10, 42, 50, 12, 88}, new float[]{42, 48, 62, 72, 88, 90});
		assertTrue(found.toString(), found.indexOf('人') >= 0 && found.indexOf('人') < 3);
	}

	@Test
	public void greetingLinesAreReferenceCharacters() throws Exception {
		StringBuilder known = new StringBuilder();
		// Collects every reference character into one string for lookups.
		for (CharacterDescriptor c : source.characters)
			known.append(c.character);
		List<String> lines = Files.readAllLines(Paths.get(ASSETS + "probs.txt"), StandardCharsets.UTF_8);
		assertEquals(654, lines.size());
		for (String line : lines)
			assertTrue(line, line.length() > 0 && line.chars().allMatch(ch -> known.indexOf("" + (char) ch) >= 0));
	}
}
