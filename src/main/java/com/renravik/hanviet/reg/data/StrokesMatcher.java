package com.renravik.hanviet.reg.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scores each reference character by the mean distance between the drawn strokes and its strokes
 * (both scaled to a unit box, compared stroke by stroke in writing order, point by point).
 */
public class StrokesMatcher {
	/** Added to the score of a longer character for each stroke not yet drawn. */
	private static final double MISSING_STROKE_COST = 0.01;

	private final CharacterDescriptor input;
	private final boolean matchComplete;
	private final boolean matchCurrent;
	private final double looseness;
	private final int numResults;
	private final StrokesDataSource source;

	/**
	 * @param matchComplete match characters with as many strokes as were drawn
	 * @param matchCurrent  match longer characters whose first strokes fit the drawn ones
	 * @param looseness     the largest mean distance (unit box) a candidate may have
	 */
	public StrokesMatcher(CharacterDescriptor input, boolean matchComplete, boolean matchCurrent,
	                      double looseness, int numResults, StrokesDataSource source) {
		this.input = input;
		this.matchComplete = matchComplete;
		this.matchCurrent = matchCurrent;
		this.looseness = looseness;
		this.numResults = numResults;
		this.source = source;
	}

	/** The best candidates, best first, at most numResults. */
	Character[] doMatching() {
		int n = input.strokes.size();
		double[][][] drawn = input.shape(n);
		final Map<Character, Double> scores = new HashMap<Character, Double>();
		List<Character> found = new ArrayList<Character>();
		for (CharacterDescriptor ref : source.characters) {
			int missing = ref.strokes.size() - n;
			if (!(missing == 0 && matchComplete || missing > 0 && matchCurrent))
				continue;
			double distance = distance(drawn, ref.shape(n));
			if (distance <= looseness && !scores.containsKey(ref.character)) {
				scores.put(ref.character, distance + missing * MISSING_STROKE_COST);
				found.add(ref.character);
			}
		}
		Collections.sort(found, new Comparator<Character>() {
			public int compare(Character a, Character b) {
				return Double.compare(scores.get(a), scores.get(b));
			}
		});
		return found.subList(0, Math.min(numResults, found.size())).toArray(new Character[0]);
	}

	private static double distance(double[][][] a, double[][][] b) {
		double sum = 0;
		int count = 0;
		for (int s = 0; s < a.length; s++) {
			for (int p = 0; p < a[s].length; p++) {
				sum += Math.hypot(a[s][p][0] - b[s][p][0], a[s][p][1] - b[s][p][1]);
				count++;
			}
		}
		return sum / count;
	}
}
