/*
 * Only a transport code of 0 with a body leads to the server code. A server code of 0 shows
 * decode_success; anything else shows decode_fail and then goes to showErrorCode. The activity's
 * fields are never changed here.
 */
package com.obbetia.qingke.module.login.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.utils.ToastUtils;

/**
 * Reports the outcome of the captcha request in BindMobileActivity with toasts and showErrorCode.
 */
class BindMobileCaptchaCallback implements ResponseCallback<BaseResp> {

    final BindMobileActivity activity;

    BindMobileCaptchaCallback(BindMobileActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo respInfo, BaseResp resp) {
        Log.d(activity.tag, "querySetupRepairOrders. " + respInfo.code + ", " + respInfo.message
                + ", " + respInfo.statusCode);
        // Code 2 is not excluded from the check below. Its connection toast is therefore followed
        // by error_unknown.
        if (respInfo.code == 2) {
            ToastUtils.showShort(activity, activity.getResources().getString(
                    R.string.error_connect_service));
        }
        if (respInfo.code == 0 && resp != null) {
            // Server code 0 means success. Any other code is passed to showErrorCode after the
            // failure toast.
            if (resp.code == 0) {
                ToastUtils.showShort(activity, activity.getResources().getString(
                        R.string.decode_success));
            } else {
                ToastUtils.showShort(activity, activity.getResources().getString(
                        R.string.decode_fail));
                activity.showErrorCode(resp.code);
            }
        } else {
            // For example, transport code 2 gives error_connect_service followed by this toast,
            // while code 0 with a null body gives this toast alone.
            ToastUtils.showShort(activity, R.string.error_unknown);
        }
    }

}
