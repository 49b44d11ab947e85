/*
 * Handles each payment confirm poll. Code 0 dismisses the loading view, refreshes the balance,
 * shows the success dialog and resets the coupon state. Code 203003 posts confirmPollTask again
 * after 1000 ms, so the loading view stays up across polls. A failed request or any other code
 * shows an error and posts nothing, which ends the polling.
 */
package com.obbetia.qingke.module.leftmenu.mywallet.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.QueryPayConfirmResp;
import com.obbetia.qingke.utils.ToastUtils;

class PayConfirmCallback implements ResponseCallback<QueryPayConfirmResp> {
    final MyWalletActivity activity;

    PayConfirmCallback(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo info, QueryPayConfirmResp response) {
        Log.d(activity.tag,
                "querySetupRepairOrders. " + info.code + ", " + info.message + ", " + info.statusCode);
        if (info.code != 0 || response == null) {
            ToastUtils.showShort(activity, R.string.server_error);
            return;
        }

        if (response.code == 0) {
            activity.dismissLoading();
            activity.queryBalance();

            activity.showRechargeSuccessDialog();

            if (activity.couponSelected) {
                activity.couponSelected = false;
            }
            // The button goes back to the plain recharge amount: rechargeAmountCents 5000 gives
            // 50.0 through priceFormat, and coupons are re-queried for that amount.
            double curAmount = (double) activity.rechargeAmountCents / 100;
            activity.payButton.setText(String.format(activity.priceFormat, curAmount));
            activity.queryCouponList(activity.rechargeAmountCents);
            ToastUtils.showShort(activity.context, R.string.vip_scuess);
        } else if (response.code == 203003) {
            activity.uiHandler.postDelayed(activity.confirmPollTask, 1000);
        } else {
            activity.showErrorCode(response.code);
        }
    }
}
