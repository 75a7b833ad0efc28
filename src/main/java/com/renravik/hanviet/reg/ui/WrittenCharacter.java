package com.renravik.hanviet.reg.ui;

import com.renravik.hanviet.reg.data.CharacterDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * The strokes drawn so far, each stroke its touch points ({x, y}) in order.
 */
public class WrittenCharacter {
	private final List<List<float[]>> strokeList = new ArrayList<List<float[]>>();

	public List<List<float[]>> getStrokeList() {
		return strokeList;
	}

	/** A copy of the strokes: the matcher reads it on its own thread while drawing goes on. */
	public CharacterDescriptor buildCharacterDescriptor() {
		List<List<float[]>> strokes = new ArrayList<List<float[]>>();
		for (List<float[]> stroke : strokeList)
			strokes.add(new ArrayList<float[]>(stroke));
		return new CharacterDescriptor('\0', strokes);
	}
}
