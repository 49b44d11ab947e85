/*
 * Countdown timer that moves a wash control activity's progress bar and remaining-time text
 * forward on each tick while the activity's progress run flag is set. When the timer finishes, it
 * clears that flag.
 */
package com.obbetia.qingke.module.washing.activity;

import android.os.CountDownTimer;
import android.util.Log;

import java.text.DecimalFormat;

// 倒计时
class WashCountDownTimer extends CountDownTimer {
	private double progress = 0;
	private double tickCount = 0;
	final WashControlActivity activity;

	public WashCountDownTimer(WashControlActivity washControlActivity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = washControlActivity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// A zero total time would give zero ticks and an infinite step per tick, so such ticks do
		// nothing.
		if (activity.totalTime == 0)
			return;
		int progressCount = activity.totalTime * 60 * 1000 / 500; // 按每500毫秒一次计算的总刷新次数
		// The bar width is spread evenly over the ticks: 30 minutes gives 3600 ticks, so a
		// 720-wide bar moves 0.2 per tick.
		double delta = activity.barWidth / (double) progressCount;
		this.progress += delta;
		tickCount++;
		Log.d(activity.tag, "mCountTime -> " + tickCount);
		if (activity.isRunProgress) {
			// Fractions add up until they reach one whole unit; at 0.2 per tick, the fifth tick
			// rounds 1.0 to a step of 1 and the sum restarts at 0.
			if (progress >= 1) {
				DecimalFormat format = new DecimalFormat("0");
				int step = Integer.parseInt(format.format(progress));
				activity.incProgress(step);
				progress = 0;
			}
			// 计算剩余时间
			if (tickCount >= 130) {
				activity.remainTime--;
				if (activity.remainTime <= 0)
					activity.remainTime = 0;
				activity.remainTimeText
						.setText(String.valueOf(activity.remainTime));
				tickCount = 0;
			}
		}
	}

	@Override
	public void onFinish() {
		activity.isRunProgress = false;
	}
}
