package com.obbetia.qingke.view;

import android.os.SystemClock;

class ClockTicker implements Runnable {
    final CustomDigitalClock clock;

    ClockTicker(CustomDigitalClock clock) {
        this.clock = clock;
    }

    public void run() {
        // A stopped clock returns without posting again, which ends the tick loop.
        if (clock.stopped) {
            return;
        }
        long realTime = System.currentTimeMillis();

        // update time
        CustomDigitalClock.remainingSeconds = clock.endTime - realTime;
        // The value is in milliseconds until this division, which truncates, e.g. 1999 ms gives 1.
        // The field is static, so all clocks share it.
        CustomDigitalClock.remainingSeconds /= 1000;

        // check if timer has finished
        if (CustomDigitalClock.remainingSeconds <= 0) {
            clock.setText("00:00");
            // stateListener must be non-null. onTimeUp fires only at finish, and only if
            // notifyOnFinish is set.
            if (clock.notifyOnFinish) {
                clock.stateListener.onTimeUp();
            }
            clock.onDetachedFromWindow();
        } else {
            clock.setText(CustomDigitalClock.formatTime(CustomDigitalClock.remainingSeconds));
            // onTick is called on every tick while time remains.
            clock.stateListener.onTick();
        }

        clock.invalidate();

        // run ticker after some delay
        long delay = 1000;

        /* synchronize time update with 1sec periodicity */
        long currentUpTime = SystemClock.uptimeMillis();
        // Aligns the next tick to the next whole second of uptime, e.g. at 12345 ms it posts for
        // 13000.
        clock.handler.postAtTime(
                clock.tickerRunnable,
                currentUpTime + (delay - (currentUpTime % delay)));
    }
}
