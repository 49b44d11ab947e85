/*
 * Handles the server's answer about unregistering a LoginActivity's unregisterUserId, working
 * directly on that activity's fields and methods. Every path ends by calling clearUnregisterState.
 * A transport failure, a missing body or a non-zero body code restarts the device-token service.
 * Only body code 0 empties unregisterUserId and continues with handleRegistration.
 */
package com.obbetia.qingke.module.login.activity;

import android.util.Log;

import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.BaseResp;

/**
 * Handles the reply to the device-token request for unregisterUserId.
 */
class LoginDeviceTokenCallback implements ResponseCallback<BaseResp> {
    final LoginActivity activity;

    LoginDeviceTokenCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo responseInfo, BaseResp baseResp) {
        Log.d(activity.tag, "mQmuitDeviceTokenInfo," + responseInfo.code + ", "
                + responseInfo.message + ", " + responseInfo.statusCode);
        // On a transport failure the device-token service is restarted and the pending state is
        // cleared, so nothing is retried from here.
        if (responseInfo.code != 0 || baseResp == null) {
            activity.startDeviceTokenService();
            activity.clearUnregisterState();
            return;
        }

        Log.d(activity.tag, "resp,退出umeng推送=" + baseResp.code);
        if (baseResp.code == 0) {
            // Only a success clears unregisterUserId and goes on to registration.
            activity.unregisterUserId = "";
            // clearUnregisterState runs before handleRegistration, so registration starts with the
            // pending state already cleared.
            activity.clearUnregisterState();
            activity.handleRegistration();
        } else {
            // A business refusal is handled like a transport failure: the service restarts and
            // unregisterUserId keeps its value.
            activity.startDeviceTokenService();
            activity.clearUnregisterState();
        }
    }

}
