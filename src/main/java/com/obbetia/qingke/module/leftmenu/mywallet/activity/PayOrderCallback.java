/*
 * Handles the server's reply to a pay-order request from MyWalletActivity. It closes the loading
 * view, stores the order and payment ids, then branches on pay_code. An immediate success
 * refreshes the balance and coupons, a code that needs an external payment starts the flow named
 * by pay_mode, and the other known codes show a toast. Server error codes go to showErrorCode, and
 * transport failures get a generic server-error toast.
 */
package com.obbetia.qingke.module.leftmenu.mywallet.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.constants.LoginConstants;
import com.obbetia.qingke.data.PayForItemResp;
import com.obbetia.qingke.data.PayForItemResp.PayForItemRespDetial;
import com.obbetia.qingke.utils.ToastUtils;

class PayOrderCallback implements ResponseCallback<PayForItemResp> {
    final MyWalletActivity activity;

    PayOrderCallback(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo info, PayForItemResp response) {
        Log.d(activity.tag,
                "querySetupRepairOrders. " + info.code + ", " + info.message + ", " + info.statusCode);
        // Closes the loading view shown by the pay button before any branch, so every outcome
        // removes it.
        activity.dismissLoading();
        // A transport failure or a missing body ends here, and orderId and payId keep their
        // earlier values.
        if (info.code != 0 || response == null) {
            ToastUtils.showShort(activity, R.string.server_error);
            return;
        }

        if (response.code == 0) {
            // Kept for the later confirm query (orderId) and cancel request (payId).
            activity.orderId = response.orderid;
            // pay_result is read directly, so a reply with code 0 must include it.
            PayForItemRespDetial result = response.pay_result;
            int payCode = result.pay_code;
            activity.payId = result.pay_id;

            // Paid without an external app. The balance and coupon list are refreshed at once, and
            // no confirm polling runs.
            if (payCode == LoginConstants.STATE_ONE_ALT) {
                activity.showRechargeSuccessDialog();
                activity.queryBalance();
                // The coupon choice is cleared before the coupon list is reloaded for the same
                // rechargeAmountCents.
                if (activity.couponSelected) {
                    activity.couponSelected = false;
                }
                activity.queryCouponList(activity.rechargeAmountCents);
                ToastUtils.showShort(activity.context, R.string.vip_scuess);
            } else if (payCode == LoginConstants.STATE_TWO) {
                // Dispatches on the server's pay_mode, not on the locally selected one.
                if (LoginConstants.MODE_PHONE == result.pay_mode) {
                    activity.startWechatPay(result);
                } else if (LoginConstants.MODE_TABLET == result.pay_mode) {
                    // Alipay needs the "order_string" entry of prepay. Without it only an error is
                    // shown.
                    if (result.prepay != null && result.prepay.containsKey("order_string")) {
                        String orderStr = result.prepay.get("order_string").toString();
                        activity.startAlipay(orderStr);
                    } else {
                        ToastUtils.showShort(activity, R.string.alipay_error);
                    }
                }
            } else if (result.pay_code == LoginConstants.STATE_ZERO) {
                ToastUtils.showShort(activity, R.string.alipay_error);
            } else if (result.pay_code == LoginConstants.STATE_THREE) {
                ToastUtils.showShort(activity, R.string.item_not_found);
            }
        } else {
            // A nonzero server code is passed on; orderId and payId are not touched in this case.
            activity.showErrorCode(response.code);
        }
    }
}
