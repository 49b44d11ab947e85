package com.obbetia.qingke.module.home.service;

import android.util.Log;

import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.WashingStatusResp;

/**
 * Relays the full list of the user's washing states; non-zero codes and failures send no update.
 */
class WashStatusCallback implements ResponseCallback<WashingStatusResp> {

    final WashControlService service;

    WashStatusCallback(WashControlService service) {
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
