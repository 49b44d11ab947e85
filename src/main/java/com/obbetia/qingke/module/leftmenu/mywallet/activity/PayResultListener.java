/*
 * Maps the WeChat pay result code to the wallet screen's next step: 0 starts the confirm poll, -1
 * schedules one PayRetryTask, -2 cancels the server order and -3 reports that WeChat is not
 * installed. Results -2 and -3 clear payInProgress and the coupon choice, and any other code is
 * ignored.
 */
package com.obbetia.qingke.module.leftmenu.mywallet.activity;

import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.pay.WechatPayCallback;
import com.obbetia.qingke.utils.KeyboardUtils;
import com.obbetia.qingke.utils.ToastUtils;

class PayResultListener implements WechatPayCallback {
    final MyWalletActivity activity;

    PayResultListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPayResult(int result) {
        switch (result) {
            case 0:
                activity.payInProgress = false;
                // payInProgress is cleared first, so a PayRetryTask still queued from an earlier
                // -1 does nothing.
                activity.uiHandler.post(activity.confirmPollTask);
                break;
            case -1:
                // Retries the whole payment once, after 3000 ms. payInProgress stays set so
                // PayRetryTask goes ahead; a -1 for the retried payment places no further order.
                if (!activity.payRetried) {
                    activity.payRetried = true;
                    activity.uiHandler.postDelayed(new PayRetryTask(this), 3000);
                }
                break;
            case -2:
                activity.payInProgress = false;
                activity.couponSelected = false;
                ToastUtils.showShort(MyApplication.getContext(), "取消了微信支付");
                KeyboardUtils.hideKeyboard(activity, activity.payButton);
                // Cancelling frees the order named by the payId stored from the latest order.
                activity.cancelPayment();
                break;
            case -3:
                ToastUtils.showShort(MyApplication.getContext(), "用户未安装微信");
                activity.payInProgress = false;
                activity.couponSelected = false;
                break;
        }
    }
}
