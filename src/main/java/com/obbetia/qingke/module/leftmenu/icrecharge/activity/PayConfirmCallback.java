/*
 * Handles the server's answer to the payment confirmation query. On confirmation it refreshes the
 * card balance, shows the share dialog, resets the coupon flag, restores the pay button text and
 * reloads coupons for the same coin amount. A not-yet-confirmed status reposts the same query
 * after a second, so it repeats until another outcome arrives.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge.activity;

import android.util.Log;

import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.QueryPayConfirmResp;
import com.obbetia.qingke.utils.ToastUtils;

class PayConfirmCallback
  implements ResponseCallback<QueryPayConfirmResp>
{
  final IcRechargeActivity activity;
  
  PayConfirmCallback(IcRechargeActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onResponse(ResponseInfo info, QueryPayConfirmResp response)
  {
    Log.d(this.activity.tag, "querySetupRepairOrders. " + info.code + ", " + info.message + ", " + info.statusCode);
    // A transport failure or a missing body ends here with a toast and no retry.
    if (info.code == 0 && response != null) {
      if (response.code == 0)
      {
        this.activity.dismissLoading();
        this.activity.queryCardBalance();
        this.activity.showShareDialog();
        if (this.activity.couponSelected) {
          this.activity.couponSelected = false;
        }
        // selectedCoin is in hundredths: 1500 becomes 15.0. payButtonFormat must already be assigned
        // by the adapter.
        double coinAmount = this.activity.selectedCoin / 100.0D;
        this.activity.payButton.setText(String.format(this.activity.payButtonFormat, coinAmount));
        this.activity.queryCouponRecharge(this.activity.selectedCoin);
        ToastUtils.showShort(this.activity.context, 2131099988);
      }
      else if (response.code == 203003)
      {
        // payment not confirmed yet, query again shortly
        this.activity.handler.postDelayed(this.activity.payConfirmRunnable, 1000L);
      }
      else
      {
        // Any other code is passed to showErrorCode, and polling stops.
        this.activity.showErrorCode(response.code);
      }
    } else {
      ToastUtils.showShort(this.activity, 2131099944);
    }
  }
}
