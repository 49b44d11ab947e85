/*
 * Handles the reply to a payment cancel request: a successful cancel is silent, a server error
 * code goes to showErrorCode and a failed request shows the generic server-error toast.
 */
package com.obbetia.qingke.module.leftmenu.mywallet.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.utils.ToastUtils;

class CancelCallback implements ResponseCallback<BaseResp> {
    final MyWalletActivity activity;

    CancelCallback(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo info, BaseResp response) {
        Log.d(activity.tag, info.code + ", " + info.message + ", " + info.statusCode);
        // Both a successful request and a parsed body are needed before the server code is read.
        if (info.code == 0 && response != null) {
            if (response.code != 0) {
                activity.showErrorCode(response.code);
            }
        } else {
            ToastUtils.showShort(activity, R.string.server_error);
        }
    }
}
