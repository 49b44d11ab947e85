/*
 * Counts down on the splash screen, showing whole seconds left in countdownText. When it ends, it
 * navigates to the activity's current nextTarget unless the screen was skipped or destroyed.
 */
package com.obbetia.qingke.module.hello.activity;

import android.os.CountDownTimer;

class HelloCountDownTimer extends CountDownTimer {

    final HelloActivity activity;

    public HelloCountDownTimer(HelloActivity from, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        activity = from;
    }

    public void onFinish() {
        if (!activity.destroyed) {
            activity.navigateTo(activity.nextTarget);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 5400 ms left shows "5".
        activity.countdownText.setText("" + millisUntilFinished / 1000);
    }
}
