package com.renravik.hanviet.reg.data;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the matcher set last and hands its characters to each ResultsHandler. A matcher replaced
 * before it has run is dropped, and so are the results of one replaced while it ran. An interrupt
 * ends the thread, and the results of a match that was running are dropped.
 */
public class MatcherThread extends Thread {
	private final List<ResultsHandler> handlers = new CopyOnWriteArrayList<ResultsHandler>();
	private StrokesMatcher matcher;

	public interface ResultsHandler {
		void handleResults(Character[] results);
	}

	public void addResultsHandler(ResultsHandler handler) {
		handlers.add(handler);
	}

	public synchronized void setStrokesMatcher(StrokesMatcher matcher) {
		this.matcher = matcher;
		notify();
	}

	@Override
	public void run() {
		while (true) {
			StrokesMatcher current;
			synchronized (this) {
				while (matcher == null) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				current = matcher;
				matcher = null;
			}
			Character[] results = current.doMatching();
			synchronized (this) {
				if (isInterrupted())
					return;
				if (matcher != null)
					continue;
			}
			for (ResultsHandler handler : handlers)
				handler.handleResults(results);
		}
	}
}
