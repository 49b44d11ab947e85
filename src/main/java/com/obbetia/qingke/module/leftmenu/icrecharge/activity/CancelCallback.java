/*
 * Handles the answer to IcRechargeActivity.cancelPayment. A transport failure or an empty body
 * toasts a system error, and a nonzero server code goes to showErrorCode.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.utils.ToastUtils;

class CancelCallback implements ResponseCallback<BaseResp> {

    final IcRechargeActivity activity;

    CancelCallback(IcRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo responseInfo, BaseResp resp) {
        Log.d(activity.tag, responseInfo.code + ", " + responseInfo.message + ", " + responseInfo.statusCode);
        if (responseInfo.code != 0 || resp == null) {
            ToastUtils.showShort(activity, R.string.system_error);
            return;
        }
        // Code 0 changes no state here, so the activity's order fields are left as they were.
        if (resp.code == 0) {
            //退单成功
        } else {
            activity.showErrorCode(resp.code);
        }
    }
}
