/*
 * Interprets the server reply to a bind-washer request from BindWasherActivity. A transport
 * failure or a missing body ends with a generic toast. Otherwise the body's code picks one
 * outcome: 0 closes the activity, 20401011 opens PayDepositActivity, 503001 and 403001 show fixed
 * messages, and any other code shows the server's own msg.
 */
package com.obbetia.qingke.module.home.activity;

import android.content.Intent;

import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.bindwasher.BindWasherResp;
import com.obbetia.qingke.module.Log.core.Logger;
import com.obbetia.qingke.module.leftmenu.userwasher.activity.PayDepositActivity;
import com.obbetia.qingke.utils.AppUtils;
import com.obbetia.qingke.utils.ToastUtils;

class BindWasherResponseHandler implements ResponseCallback<BindWasherResp> {
    final BindWasherActivity activity;

    BindWasherResponseHandler(BindWasherActivity bindWasherActivity)
    {
        this.activity = bindWasherActivity;
    }

    @Override
    public void onResponse(ResponseInfo responseInfo, BindWasherResp bindWasherResp) {
        Logger.debugTagged(this.activity.tag, "mHandleRequestMobileCaptcha. " + responseInfo.code + ", " + responseInfo.message + ", " + responseInfo.statusCode);

        // Code 2 shows its own message but does not return, so the generic toast below follows it
        // too.
        if (responseInfo.code == 2) {
            ToastUtils.showShort(this.activity, this.activity.getResources().getString(2131100041));
        }
        if ((responseInfo.code != 0) || (bindWasherResp == null)) {
            ToastUtils.showShort(this.activity, 2131099944);
            return;
        }
        if (bindWasherResp.code == 0) {
            ToastUtils.showShort(this.activity.context, 2131099802);
            this.activity.finish();
            return;
        }
        if (bindWasherResp.code == 20401011) {
            // The deposit screen replaces this one, because the activity finishes right after
            // starting it. It receives the reply's washer id and deposit under the keys
            // "washer_id" and "deposite_num".
            Intent i = new Intent(this.activity, PayDepositActivity.class);
            i.putExtra("washer_id", bindWasherResp.getWasher_id());
            i.putExtra("deposite_num", bindWasherResp.getDeposit());
            this.activity.startActivity(i);
            this.activity.finish();
            return;
        }

        if (bindWasherResp.code == 503001) {
            ToastUtils.showShort(this.activity, 2131099793);
            return;
        }

        if (403001 == bindWasherResp.code) {
            AppUtils.showMessageDialog(this.activity
                    .getResources().getString(2131100104), this.activity.context);
            return;
        }
        ToastUtils.showShort(this.activity, bindWasherResp.msg);
    }
}
