package com.obbetia.qingke.module.home.service;

import android.util.Log;

import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.WashingStatusResp;

/**
 * Handles responses identically to WashStatusCallback.
 */
class WashListCallback implements ResponseCallback<WashingStatusResp> {

    final WashControlService service;

    WashListCallback(WashControlService service) {
        this.service = service;
    }

    @Override
    public void onResponse(ResponseInfo responseinfo, WashingStatusResp washingstatusresp) {
        Log.d(service.logTag, (new StringBuilder()).append("onResponse. ").append(responseinfo.code).append(", ").append(responseinfo.message).toString());
        if (responseinfo.code == 0 && washingstatusresp != null) {
            if (washingstatusresp.code == 0) {
                service.handleWashDetailList(washingstatusresp.data);
            }
        }
    }
}
