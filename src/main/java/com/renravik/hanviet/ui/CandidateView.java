package com.renravik.hanviet.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.renravik.hanviet.MainActivity;

import java.util.Collections;
import java.util.List;

/**
 * A row of candidate characters, one square cell each; tapping one hands it to MainActivity.
 */
public class CandidateView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private MainActivity service;
	private List<?> suggestions = Collections.emptyList();

	public CandidateView(Context context) {
		super(context);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setService(MainActivity service) {
		this.service = service;
	}

	/** The two flags are the caller's; every list is shown as given. */
	public void setSuggestions(List<?> suggestions, boolean completions, boolean typedWordValid) {
		this.suggestions = suggestions == null ? Collections.emptyList() : suggestions;
		invalidate();
	}

	private float cellWidth() {
		int count = Math.max(1, suggestions.size());
		return Math.min(getHeight(), (float) getWidth() / count);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = cellWidth();
		paint.setTextSize(cell * 0.7f);
		float baseline = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2;
		for (int i = 0; i < suggestions.size(); i++)
			canvas.drawText(String.valueOf(suggestions.get(i)), cell * (i + 0.5f), baseline, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && service != null && cellWidth() > 0) {
			int index = (int) (event.getX() / cellWidth());
			if (index >= 0 && index < suggestions.size())
				service.pickCandidate(String.valueOf(suggestions.get(index)));
		}
		return true;
	}
}
