/*
 * Passes every broadcast it receives, unchanged, to the fragment's handleWasherStatus; which
 * intents arrive depends on the filter used to register it.
 */
package com.obbetia.qingke.module.home.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WasherStatusReceiver extends BroadcastReceiver {
    final WasherFragment fragment;

    WasherStatusReceiver(WasherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.handleWasherStatus(intent);
    }
}
