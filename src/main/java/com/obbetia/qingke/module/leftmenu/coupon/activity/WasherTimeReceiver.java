/*
 * Forwards the local broadcast CouponSelectActivity registers for to that activity's handler as an
 * empty message 0, ignoring intents with any other action.
 */
package com.obbetia.qingke.module.leftmenu.coupon.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WasherTimeReceiver extends BroadcastReceiver {

    final CouponSelectActivity activity;

    WasherTimeReceiver(CouponSelectActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("broadcast_bind_washer_time_count".equals(intent.getAction()))
            activity.handler.sendEmptyMessage(0);
    }
}
