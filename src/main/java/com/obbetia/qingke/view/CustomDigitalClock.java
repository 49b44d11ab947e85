/*
 * A TextView countdown driven by a Handler loop. Attaching to a window creates the handler and a
 * ClockTicker and runs it once; detaching sets stopped, the flag that refresh() and
 * isTickerStopped() read. A content observer on Settings.System is registered only while the view
 * is attached. endTime, the listener and the end-task flag are package-visible so the ticker can
 * reach them.
 */
package com.obbetia.qingke.view;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Counts down to an end time, showing the time left as mm:ss once a second while attached to a
 * window. The state listener hears onTick on every tick while time remains and, if end tasks are
 * on, onTimeUp when the time is up; the ticker then stops.
 */
public class CustomDigitalClock extends TextView {

    /** Seconds left at the last tick, shared by all clocks. */
    static long remainingSeconds;

    long endTime;
    boolean stopped = false;
    boolean notifyOnFinish = false;
    StateListener stateListener;
    Handler handler;
    Runnable tickerRunnable;

    private ClockSettingsObserver settingsObserver;

    public CustomDigitalClock(Context context) {
        this(context, null);
    }

    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        settingsObserver = new ClockSettingsObserver(this);
    }

    @Override
    protected void onAttachedToWindow() {
        // Cleared before the first run, so a clock that is attached again ticks again.
        stopped = false;
        super.onAttachedToWindow();
        // true also watches URIs below Settings.System; the matching unregister is in
        // onDetachedFromWindow.
        getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
        // A Handler made with no arguments binds to the looper of the thread doing the attach, the
        // UI thread.
        handler = new Handler();
        tickerRunnable = new ClockTicker(this);
        // The first tick runs at once, inside this call, rather than after a delay.
        tickerRunnable.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopped = true;
        getContext().getContentResolver().unregisterContentObserver(settingsObserver);
    }

    /** The end time in milliseconds since the epoch. */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setClockListener(StateListener listener) {
        this.stateListener = listener;
    }

    /** Whether onTimeUp is called when the time is up. */
    public void setDoEndTask(boolean doEndTask) {
        this.notifyOnFinish = doEndTask;
    }

    public boolean isTickerStopped() {
        return stopped;
    }

    /** Shows the time left again, without a tick (the system time settings changed). */
    void refresh() {
        if (!stopped) {
            // Rounds down: 125 999 ms left gives 125 s, "02:05"; an endTime in the past clamps to
            // 0, "00:00".
            setText(formatTime(Math.max(0, (endTime - System.currentTimeMillis()) / 1000)));
        }
    }

    /** Seconds as mm:ss, e.g. 125 gives "02:05". */
    static String formatTime(long seconds) {
        // Minutes are not capped at 59, so 3725 s gives "62:05".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
