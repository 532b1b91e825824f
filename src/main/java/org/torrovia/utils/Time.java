package org.torrovia.utils;

import android.os.SystemClock;

/**
 * A stopwatch on SystemClock.uptimeMillis: updateMillis is true once the given time has passed
 * since start() or since it last returned true.
 */
public class Time {
	private long startTime;
	private boolean bRun;

	public void start() {
		startTime = SystemClock.uptimeMillis();
		bRun = true;
	}

	public void reset() {
		bRun = false;
	}

	// 到时后重新计时
	public boolean updateMillis(long ms) {
		if (!bRun) {
			return false;
		}
		long now = SystemClock.uptimeMillis();
		if (now - startTime >= ms) {
			startTime = now;
			return true;
		}
		return false;
	}
}
