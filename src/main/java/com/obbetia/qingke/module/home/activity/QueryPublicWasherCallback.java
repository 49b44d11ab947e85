/*
 * Handles the reply to a public-washer query from NearbyWasherActivity and only reports the
 * outcome. A transport failure or missing body gives a generic toast, code 0 a fixed success
 * toast, and any other server code goes to showErrorCode. Unlike the list callbacks, it dismisses
 * no loading UI and changes no list or header state.
 */
package com.obbetia.qingke.module.home.activity;

import android.util.Log;

import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.utils.ToastUtils;

class QueryPublicWasherCallback implements ResponseCallback<BaseResp> {
    final NearbyWasherActivity activity;

    QueryPublicWasherCallback(NearbyWasherActivity nearbyWasherActivity)
    {
        this.activity = nearbyWasherActivity;
    }

    @Override
    public void onResponse(ResponseInfo responseInfo, BaseResp baseResp) {
        Log.d("NearbyWasherActivity", "queryPublicWasherResp: " + responseInfo.code + ", " + responseInfo.message + ", " + responseInfo.statusCode);

        if ((responseInfo.code != 0) || (baseResp == null)) {
            ToastUtils.showShort(MyApplication.getContext(), 2131099944);
            return;
        }

        if (baseResp.code == 0) {
            ToastUtils.showShort(MyApplication.getContext(), 2131099779);
            return;
        }

        this.activity.showErrorCode(baseResp.code);
    }
}
