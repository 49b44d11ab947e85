/*
 * Animates a PullToRefreshBase's scroll position from fromY to toY by re-posting itself every 16
 * ms. It eases with a decelerating curve until it reaches the target or cancel stops it.
 */
package com.obbetia.qingke.view.pull;

import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

final class SmoothScrollTask implements Runnable {

	final PullToRefreshBase base;

	private int currentY;
	private final int fromY;
	private final Interpolator interpolator;
	private boolean isRunning;
	private final long duration;
	private long startTime;
	private final int toY;

	public SmoothScrollTask(PullToRefreshBase base, int fromY, int toY, long duration) {
		this.base = base;
		isRunning = true;
		startTime = -1L;
		currentY = -1;
		this.fromY = fromY;
		this.toY = toY;
		this.duration = duration;
		interpolator = new DecelerateInterpolator();
	}

	public void run() {
		if (duration <= 0L) {
			base.setScrollTo(0, toY);
			return;
		}
		// The first run only records the start time, so the first frame moves nothing.
		if (startTime == -1L) {
			startTime = SystemClock.uptimeMillis();
		} else {
			long elapsed = Math
					.max(Math.min(((SystemClock.uptimeMillis() - startTime) * 1000L)
							/ duration, 1000L), 0L);
			// Example: with fromY 0, toY -200 and duration 200, at 100 ms elapsed is 500, the
			// eased value is 1-(0.5)^2 = 0.75, and currentY = -150.
			currentY = fromY
					- Math.round((float) (fromY - toY)
							* interpolator.getInterpolation((float) elapsed / 1000F));
			base.setScrollTo(0, currentY);
		}
		if (isRunning && toY != currentY) {
			base.postDelayed(this, 16L);
		}
	}

	public void cancel() {
		isRunning = false;
		base.removeCallbacks(this);
	}
}
