package com.obbetia.qingke.module.leftmenu.icrecharge.activity;

import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.pay.PayCallback;
import com.obbetia.qingke.utils.KeyboardUtils;
import com.obbetia.qingke.utils.ToastUtils;

/**
 * Turns the WeChat client's result code into activity state. Codes not listed here are ignored.
 */
class WxPayResultListener
  implements PayCallback
{
  final IcRechargeActivity activity;
  
  WxPayResultListener(IcRechargeActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onPayResult(int result)
  {
    switch (result)
    {
    default: 
      break;
    // Both flags are cleared so that a new recharge can start.
    case -3: 
      ToastUtils.showShort(MyApplication.getContext(), "用户未安装微信");
      this.activity.payPending = false;
      this.activity.couponSelected = false;
      break;
    case -1: 
      // The flags stay set. After 3000 ms an order is placed again only if payPending is still true,
      // so a later success or cancel suppresses it. This happens once: a -1 for that order places
      // no further one.
      if (!this.activity.payRetried) {
        this.activity.payRetried = true;
        this.activity.handler.postDelayed(new PayCheckRunnable(this), 3000L);
      }
      break;
    case -2: 
      this.activity.payPending = false;
      this.activity.couponSelected = false;
      ToastUtils.showShort(MyApplication.getContext(), "取消了微信支付");
      KeyboardUtils.hideKeyboard(this.activity, this.activity.payButton);
      this.activity.cancelPayment();
      break;
    case 0: 
      this.activity.payPending = false;
      // couponSelected stays true until PayConfirmCallback gets the server's confirmation.
      this.activity.handler.post(this.activity.payConfirmRunnable);
    }
  }
}
