/*
 * Handles the reply to a single-washer state query: when both the transport code and the server
 * code are 0, it forwards run_state to handleWashDetail, which broadcasts it; other replies are
 * only logged.
 */
package com.obbetia.qingke.module.home.service;

import android.util.Log;

import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.QueryWashStateResp;
import com.obbetia.qingke.data.WashingStatusResp;

class QueryWashStateCallback implements ResponseCallback<QueryWashStateResp> {

    final WashControlService service;

    QueryWashStateCallback(WashControlService service) {
        this.service = service;
    }

    @Override
    public void onResponse(ResponseInfo info, QueryWashStateResp resp) {
        Log.d(service.logTag, "mQueryWashStatetListener: " + info.code + ", " + info.statusCode + ", " + info.message);
        if (info.code == 0 && resp != null) {
            if (resp.code == 0) {
                WashingStatusResp.WashDetail runState = resp.run_state;
                // The id is taken from service.washerId, which queryWashState sets just before
                // sending.
                runState.washer_id = service.washerId;
                service.handleWashDetail(runState);
            }
        }
    }
}
