package com.renravik.hanviet.reg.data;

import java.util.List;

/**
 * A character as strokes, each stroke its points in drawing order ({x, y}, y pointing down).
 */
public class CharacterDescriptor {
	/** Points each stroke is resampled to before strokes are compared. */
	static final int POINTS = 10;

	final char character;
	final List<List<float[]>> strokes;

	public CharacterDescriptor(char character, List<List<float[]>> strokes) {
		this.character = character;
		this.strokes = strokes;
	}

	/**
	 * The first n strokes, centred on their bounding box and scaled so that its longer side is 1,
	 * each resampled to POINTS points evenly spaced along its length.
	 */
	double[][][] shape(int n) {
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		for (int s = 0; s < n; s++) {
			for (float[] p : strokes.get(s)) {
				minX = Math.min(minX, p[0]);
				maxX = Math.max(maxX, p[0]);
				minY = Math.min(minY, p[1]);
				maxY = Math.max(maxY, p[1]);
			}
		}
		double size = Math.max(maxX - minX, maxY - minY);
		if (size == 0)
			size = 1;
		double cx = (minX + maxX) / 2.0, cy = (minY + maxY) / 2.0;
		double[][][] shape = new double[n][][];
		for (int s = 0; s < n; s++) {
			double[][] points = resample(strokes.get(s));
			for (double[] p : points) {
				p[0] = (p[0] - cx) / size;
				p[1] = (p[1] - cy) / size;
			}
			shape[s] = points;
		}
		return shape;
	}

	private static double[][] resample(List<float[]> stroke) {
		int count = stroke.size();
		double[] along = new double[count];
		for (int i = 1; i < count; i++) {
			float[] a = stroke.get(i - 1), b = stroke.get(i);
			along[i] = along[i - 1] + Math.hypot(b[0] - a[0], b[1] - a[1]);
		}
		double[][] points = new double[POINTS][];
		int seg = 0;
		for (int k = 0; k < POINTS; k++) {
			double at = along[count - 1] * k / (POINTS - 1);
			while (seg < count - 1 && along[seg + 1] < at)
				seg++;
			float[] a = stroke.get(seg), b = stroke.get(Math.min(seg + 1, count - 1));
			double len = seg + 1 < count ? along[seg + 1] - along[seg] : 0;
			double t = len == 0 ? 0 : (at - along[seg]) / len;
			points[k] = new double[]{a[0] + t * (b[0] - a[0]), a[1] + t * (b[1] - a[1])};
		}
		return points;
	}
}
