/*
 * Handles the reply to removing the previous user's push device token during BindMobileActivity's
 * login, then moves the login on. Whatever the outcome, it clears the saved unregister state.
 */
package com.obbetia.qingke.module.login.activity;

import android.util.Log;

import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.BaseResp;

/**
 * Handles the reply to unregistering the previous user's device token in BindMobileActivity.
 */
class BindMobileDeviceTokenCallback implements ResponseCallback<BaseResp> {

    final BindMobileActivity activity;

    BindMobileDeviceTokenCallback(BindMobileActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo respInfo, BaseResp resp) {
        Log.d(activity.tag, "mQmuitDeviceTokenInfo," + respInfo.code + ", " + respInfo.message
                + ", " + respInfo.statusCode);
        // A transport failure and a nonzero server code are handled the same way: both skip
        // handleRegistration.
        if (respInfo.code == 0 && resp != null) {
            Log.d(activity.tag, "resp,退出umeng推送=" + resp.code);
            // On success, handleRegistration runs again with unregisterUserId cleared. Any failure
            // goes straight to registering the new token and clearing the saved state, so login
            // still continues.
            if (resp.code == 0) {
                activity.unregisterUserId = "";
                // The saved state is cleared before handleRegistration runs, so that step starts
                // without it.
                activity.clearUnregisterState();
                activity.handleRegistration();
            } else {
                activity.startDeviceTokenService();
                activity.clearUnregisterState();
            }
        } else {
            activity.startDeviceTokenService();
            activity.clearUnregisterState();
        }
    }

}
