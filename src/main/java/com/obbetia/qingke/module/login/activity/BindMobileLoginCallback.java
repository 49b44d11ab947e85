/*
 * Turns the server's reply to BindMobileActivity's login request into stored credentials or an
 * error toast, and closes the loading dialog on each failure branch.
 */
package com.obbetia.qingke.module.login.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.LoginResp;
import com.obbetia.qingke.utils.ToastUtils;

/**
 * Handles the login reply for BindMobileActivity. On success it stores the token, user id and
 * expiry, then calls queryUserInfo.
 */
class BindMobileLoginCallback implements ResponseCallback<LoginResp> {

    final BindMobileActivity activity;

    BindMobileLoginCallback(BindMobileActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo respInfo, LoginResp resp) {
        Log.d(activity.tag, "querySetupRepairOrders. " + respInfo.code + ", " + respInfo.message
                + ", " + respInfo.statusCode);
        // Transport code 2 is shown as a connection error, and the body is not read.
        if (respInfo.code == 2) {
            activity.dismissLoading();
            ToastUtils.showShort(activity, activity.getResources().getString(
                    R.string.error_connect_service));
        } else if (respInfo.code == 0 && resp != null) {
            if (resp.code == 0) {
                // Expiry is set one day before the server's lifetime: expire_second 604800 (7
                // days) gives now + 518400000 ms, six days ahead. An expire_second under 86400
                // puts expireTime in the past.
                activity.expireTime = System.currentTimeMillis() + (resp.expire_second - 24 * 3600L) * 1000L;
                activity.accessToken = resp.access_token;
                activity.userId = resp.user_id;
                // The loading dialog is not closed here; with a non-empty token and user id the
                // flow continues in queryUserInfo.
                if (!activity.accessToken.equals("") && !activity.userId.equals("")) {
                    activity.queryUserInfo();
                }
            } else if (resp.code == 204005) {
                activity.dismissLoading();
                ToastUtils.showShort(activity, activity.getResources().getString(
                        R.string.error_invalid_captcha));
            } else if (resp.code == 202001 || resp.code == 202006) {
                activity.dismissLoading();
                ToastUtils.showShort(activity,
                        activity.getResources().getString(R.string.error_invalid_user));
            } else {
                activity.dismissLoading();
                activity.showErrorCode(resp.code);
            }
        } else {
            activity.dismissLoading();
            ToastUtils.showShort(activity, R.string.error_unknown);
        }
    }

}
