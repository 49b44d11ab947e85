/*
 * Handles the user's washing-status list reply: only when the transport code is 0, the body is
 * present and the server code is 0 does resp.data go to handleWashDetailList; other replies are
 * just logged.
 */
package com.obbetia.qingke.module.home.service;

import android.util.Log;

import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.WashingStatusResp;

class WashStatusCallback implements ResponseCallback<WashingStatusResp> {

    final WashControlService service;

    WashStatusCallback(WashControlService service) {
        this.service = service;
    }

    @Override
    public void onResponse(ResponseInfo info, WashingStatusResp resp) {
        Log.d(service.logTag, "onResponse. " + info.code + ", " + info.message);
        if (info.code == 0 && resp != null) {
            if (resp.code == 0) {
                service.handleWashDetailList(resp.data);
            }
        }
    }
}
