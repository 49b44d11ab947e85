/*
 * Shows the balance of the card number the user queried in IcRechargeActivity. A transport failure
 * or a missing body toasts a system error, and a nonzero code goes to showErrorCode. On code 0,
 * flag decides between showing the card panel and toasting that the card does not exist.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.QueryICBalanceResp;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.utils.ToastUtils;

class ICBalanceCallback implements ResponseCallback<QueryICBalanceResp> {

    final IcRechargeActivity activity;

    ICBalanceCallback(IcRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo responseInfo, QueryICBalanceResp resp) {
        Log.d(activity.tag, "queryICBalance. " + responseInfo.code + ", " + responseInfo.message + ", " + responseInfo.statusCode);
        if (responseInfo.code != 0 || resp == null) {
            ToastUtils.showShort(activity, R.string.system_error);
            return;
        }
        if (resp.code == 0) {
            if (resp.flag) {
                UserInfoHandler.getInstance().save();
                // balance arrives in hundredths; for example, 1250 becomes 12.5 and is shown as
                // the text "12.5".
                float balance = resp.balance / 100.0F;
                // idCard is the number read from the input field when the query was sent.
                activity.showCardInfo(activity.idCard, balance + "");

            } else {
                ToastUtils.showShort(activity, R.string.ic_card_not_exist);
            }
        } else {
            activity.showErrorCode(resp.code);
        }
    }
}
