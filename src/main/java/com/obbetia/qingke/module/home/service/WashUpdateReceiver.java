/*
 * Turns a pushed status update into a washing-view broadcast by reading the
 * CustomWashStatusDetails in extra data and handing it to sendCustomDetails.
 */
package com.obbetia.qingke.module.home.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obbetia.qingke.data.Coupon.CustomWashStatusDetails;

class WashUpdateReceiver extends BroadcastReceiver {
    final WashControlService service;

    WashUpdateReceiver(WashControlService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("umeng_getdata_updata_status".equals(action)) {
            Log.d(service.logTag, "BROADCAST_UMENG_UPDATE_WASHING_VIEW");
            CustomWashStatusDetails details = (CustomWashStatusDetails) intent.getSerializableExtra("data");
            // A missing event_code defaults to 24 and is forwarded; only event code 14 is dropped
            // without a broadcast.
            int eventCode = intent.getIntExtra("event_code", 24);
            if (eventCode == 14) {
                return;
            }
            service.sendCustomDetails(details);
        }
    }
}
