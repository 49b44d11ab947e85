package com.obbetia.qingke.module.home.service;

import android.util.Log;

import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.QueryWashStateResp;
import com.obbetia.qingke.data.WashingStatusResp;

/**
 * Relays the state of the single washer last requested through queryWashState.
 */
class QueryWashStateCallback implements ResponseCallback<QueryWashStateResp> {

    final WashControlService service;

    QueryWashStateCallback(WashControlService service) {
        this.service = service;
    }

    @Override
    public void onResponse(ResponseInfo responseinfo, QueryWashStateResp querywashstateresp) {
        Log.d(service.logTag, (new StringBuilder()).append("mQueryWashStatetListener: ").append(responseinfo.code).append(", ").append(responseinfo.statusCode).append(", ").append(responseinfo.message).toString());
        if (responseinfo.code == 0 && querywashstateresp != null) {
            if (querywashstateresp.code == 0) {
                WashingStatusResp.WashDetail washdetail = new WashingStatusResp.WashDetail();
                // run_state must be non-null when code is 0, since the washer id is written onto
                // it.
                WashingStatusResp.WashDetail washdetail1 = querywashstateresp.run_state;
                washdetail1.washer_id = service.washerId;
                service.handleWashDetail(washdetail1);
            }
        }
    }
}
