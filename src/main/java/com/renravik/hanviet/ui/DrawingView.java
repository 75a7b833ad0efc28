/*
 * Records finger strokes as lists of x,y points inside a WrittenCharacter and draws them.
 * ACTION_DOWN starts a stroke and adds it to the character at once, so later MOVE and UP points
 * land in the character through that same list. UP then notifies each listener, and CANCEL drops
 * the stroke. onDraw redraws every stroke from the character, so clear() only has to empty the
 * list and invalidate.
 */
package com.renravik.hanviet.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.renravik.hanviet.reg.ui.WrittenCharacter;

import java.util.ArrayList;
import java.util.List;

/**
 * The handwriting board: records each touch stroke into a WrittenCharacter, draws the strokes and
 * tells each StrokesListener when a stroke ends.
 */
public class DrawingView extends View {

	public interface StrokesListener {
		void strokeFinished(StrokeEvent e);
	}

	public static class StrokeEvent {
	}

	private final WrittenCharacter character = new WrittenCharacter();
	private final List<StrokesListener> listeners = new ArrayList<StrokesListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The stroke that the last ACTION_DOWN began; MOVE, UP and CANCEL all work on it.
	 */
	private List<float[]> stroke;

	public DrawingView(Context context) {
		super(context);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		// 6 dp in pixels: at density 2 the line is 12 px wide.
		paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void addStrokesListener(StrokesListener listener) {
		listeners.add(listener);
	}

	public WrittenCharacter getCharacter() {
		return character;
	}

	public void clear() {
		character.getStrokeList().clear();
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float[] point = {event.getX(), event.getY()};
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				stroke = new ArrayList<float[]>();
				stroke.add(point);
				character.getStrokeList().add(stroke);
				break;
			case MotionEvent.ACTION_MOVE:
				// One MOVE can batch several earlier positions; taking them first keeps every
				// sampled point of a fast stroke.
				for (int h = 0; h < event.getHistorySize(); h++)
					stroke.add(new float[]{event.getHistoricalX(h), event.getHistoricalY(h)});
				stroke.add(point);
				break;
			case MotionEvent.ACTION_UP:
				stroke.add(point);
				for (StrokesListener listener : listeners)
					listener.strokeFinished(new StrokeEvent());
				break;
			case MotionEvent.ACTION_CANCEL:
				character.getStrokeList().remove(stroke);
				break;
		}
		invalidate();
		// Returning true takes the gesture, so the MOVE, UP and CANCEL that follow this DOWN reach
		// the view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (List<float[]> points : character.getStrokeList()) {
			// A tap leaves a single point; the round cap draws it as a dot.
			if (points.size() == 1) {
				canvas.drawPoint(points.get(0)[0], points.get(0)[1], paint);
				continue;
			}
			Path path = new Path();
			path.moveTo(points.get(0)[0], points.get(0)[1]);
			for (float[] p : points)
				path.lineTo(p[0], p[1]);
			canvas.drawPath(path, paint);
		}
	}
}
