package com.renravik.hanviet.reg.data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The reference characters of the strokes file (assets/stroke/strokes-extended.dat), UTF-8, one
 * character a line: the character, a space, then its strokes in writing order separated by '|',
 * each stroke its points "x,y" separated by spaces, in a box 0..100 with y pointing down. Empty
 * lines and lines starting with '#' are skipped.
 */
public class StrokesDataSource {
	final List<CharacterDescriptor> characters = new ArrayList<CharacterDescriptor>();

	public StrokesDataSource(MemoryStrokesStreamProvider provider) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(provider.getStrokesStream(), "UTF-8"));
		for (String line; (line = reader.readLine()) != null; ) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#"))
				continue;
			List<List<float[]>> strokes = new ArrayList<List<float[]>>();
			for (String strokeText : line.substring(1).split("\\|")) {
				List<float[]> stroke = new ArrayList<float[]>();
				for (String point : strokeText.trim().split("\\s+")) {
					String[] xy = point.split(",");
					stroke.add(new float[]{Float.parseFloat(xy[0]), Float.parseFloat(xy[1])});
				}
				strokes.add(stroke);
			}
			characters.add(new CharacterDescriptor(line.charAt(0), strokes));
		}
		reader.close();
	}
}
