/*
 * Refreshes the clock on every content change it observes; the Handler made here posts callbacks
 * to the looper of the constructing thread.
 */
package com.obbetia.qingke.view;

import android.database.ContentObserver;
import android.os.Handler;

class ClockSettingsObserver extends ContentObserver {
    final CustomDigitalClock clock;

    public ClockSettingsObserver(CustomDigitalClock clock) {
        super(new Handler());
        this.clock = clock;
    }

    @Override
    public void onChange(boolean selfChange) {
        clock.refresh();
    }
}
