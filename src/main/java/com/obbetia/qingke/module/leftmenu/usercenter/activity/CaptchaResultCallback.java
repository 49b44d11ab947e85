/*
 * Turns the reply to a captcha send request into a toast: a sent notice on success, the server's
 * error code through showErrorCode, or a generic request error when the transport failed or no
 * body came back.
 */
package com.obbetia.qingke.module.leftmenu.usercenter.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.utils.ToastUtils;

/**
 * Handles the captcha-send reply for ModifyPhoneNum.
 */
class CaptchaResultCallback implements ResponseCallback<BaseResp> {
    final ModifyPhoneNum activity;

    CaptchaResultCallback(ModifyPhoneNum activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo responseInfo, BaseResp resp) {
        Log.d(activity.tag, "requestCaptcha. " + responseInfo.code + ", " + responseInfo.message);
        // The server code is read only after the transport succeeded and a body exists, so resp is
        // never dereferenced when it is null.
        if (responseInfo.code == 0 && resp != null) {
            if (resp.code == 0) {
                ToastUtils.showShort(activity, R.string.tag_captcha_send);
            } else {
                activity.showErrorCode(resp.code);
            }
        } else {
            ToastUtils.showShort(activity, R.string.tag_request_abnormal);
        }
    }
}
