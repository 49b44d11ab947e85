/*
 * Maps the status string from an Alipay payment to the wallet screen's next step. Only "9000"
 * posts the confirm poll. "6001" and "4000" show a toast and cancel the server order through
 * cancelPayment, while "8000" and "6002" only show a toast.
 */
package com.obbetia.qingke.module.leftmenu.mywallet.activity;

import android.text.TextUtils;

import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.pay.AlipayCallback;
import com.obbetia.qingke.utils.ToastUtils;

class AlipayResultListener implements AlipayCallback {
    final MyWalletActivity activity;

    AlipayResultListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String resultStatus, String memo) {
        if (TextUtils.equals(resultStatus, "9000")) {
            activity.uiHandler.post(activity.confirmPollTask);
        } else {
            if (TextUtils.equals(resultStatus, "8000")) {
                ToastUtils.showShort(MyApplication.getContext(), "支付正在处理中");
                System.out.println("=================支付正在处理中");
            } else if (TextUtils.equals(resultStatus, "6001")) {
                System.out.println("=================用户取消了支付");
                ToastUtils.showShort(MyApplication.getContext(), "取消了支付宝支付");
                activity.cancelPayment();
            } else if (TextUtils.equals(resultStatus, "6002")) {
                System.out.println("=================网络连接出错");
                ToastUtils.showShort(MyApplication.getContext(), "网络连接出错");
            } else if (TextUtils.equals(resultStatus, "4000")) {
                System.out.println("=================支付失败");
                ToastUtils.showShort(MyApplication.getContext(), "支付失败");
                activity.cancelPayment();
            } else {
                // Any status not listed above shows no toast; it drops the coupon choice and
                // reloads the coupon list for rechargeAmountCents.
                activity.couponSelected = false;
                activity.queryCouponList(activity.rechargeAmountCents);
            }
        }
    }
}
