/*
 * Handles the auto-login response for HelloActivity. On success it stores the new token, user id
 * and expiry through UserInfoHandler and points nextTarget at home. It records the outcome in the
 * activity's loginChecked and nextTarget, which HelloTimeoutTask and the countdown read.
 */
package com.obbetia.qingke.module.hello.activity;

import android.util.Log;

import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.data.LoginResp;
import com.obbetia.qingke.data.UserInfoHandler;

class LoginCallback implements ResponseCallback<LoginResp> {

    final HelloActivity activity;

    LoginCallback(HelloActivity from) {
        activity = from;
    }

    /**
     * If info.code is non-zero or resp is null, loginChecked stays false and nextTarget becomes
     * homeTarget. A non-zero resp.code sets the target to loginTarget and returns.
     */
    @Override
    public void onResponse(ResponseInfo info, LoginResp resp) {
        // The log line reports the transport code, message and HTTP status before any branching.
        Log.d("HelloActivity", "querySetupRepairOrders. " + info.code + ", " + info.message + ", " + info.statusCode);
        if (info.code == 0 && resp != null) {
            activity.loginChecked = true;
            // A reply that arrived but whose login was rejected sends the user to the login
            // screen.
            if (resp.code != 0) {
                activity.nextTarget = activity.loginTarget;
                return;
            } else {

                String userId = resp.user_id;
                String access_token = resp.access_token;
                long expire = resp.expire_second;

                Log.d("HelloActivity", "USERID:" + userId);

                // refresh token 24 hours early
                long expire_time = System.currentTimeMillis() + (expire - 86400) * 1000;
                // autoLogin runs only when HelloActivity found non-null user info, so the stored
                // object is updated in place.
                UserInfo userInfo = UserInfoHandler.getInstance().getUserInfo();
                userInfo.setAccessToken(access_token);
                userInfo.setUserId(userId);
                userInfo.setExpire_time(expire_time);
                UserInfoHandler.getInstance().setUserInfo(userInfo);
                UserInfoHandler.getInstance().save();
                Log.d("HelloActivity", "login: " + userInfo);
            }
        }
        // On the timeout path with loginChecked still false, HelloTimeoutTask never sees the
        // screen as ready. It reaches home through its retry limit instead.
        activity.nextTarget = activity.homeTarget;
    }
}
