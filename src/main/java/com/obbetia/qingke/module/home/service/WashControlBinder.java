/*
 * Lets bound clients trigger either a refresh of the user's full washing-status list or a state
 * query for one washer; both results return as local broadcasts.
 */
package com.obbetia.qingke.module.home.service;

import android.os.Binder;
import android.util.Log;

public class WashControlBinder extends Binder {

    final WashControlService service;

    public WashControlBinder(WashControlService washControlService) {
        service = washControlService;
    }

    public void updateImmediately() {
        Log.d(service.logTag, "updateImmediately");
        service.requestWashStatus();
    }

    public void updateWasher(String s) {
        Log.d(service.logTag, "updateImmediately");
        service.queryWashState(s);
    }
}
