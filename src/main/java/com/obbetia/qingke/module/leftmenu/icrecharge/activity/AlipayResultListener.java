/*
 * Turns the status string from the Alipay client into the next recharge step on
 * IcRechargeActivity. One status starts the server-side payment confirmation. The others show a
 * toast, and two of them also cancel the pending payment.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge.activity;

import android.text.TextUtils;

import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.pay.AlipayCallback;
import com.obbetia.qingke.utils.ToastUtils;

class AlipayResultListener
  implements AlipayCallback
{
  final IcRechargeActivity activity;
  
  AlipayResultListener(IcRechargeActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onResult(String resultStatus, String memo)
  {
    // TextUtils.equals tolerates null, so a null status falls through to the final branch.
    if (TextUtils.equals(resultStatus, "9000"))
    {
      // Confirmation is queued on the activity's handler rather than run inside this callback.
      this.activity.handler.post(this.activity.payConfirmRunnable);
    }
    else if (TextUtils.equals(resultStatus, "8000"))
    {
      // Status 8000 neither confirms nor cancels, so the order is left as it stands.
      ToastUtils.showShort(MyApplication.getContext(), "支付正在处理中");
      System.out.println("=================支付正在处理中");
    }
    else if (TextUtils.equals(resultStatus, "6001"))
    {
      System.out.println("=================用户取消了支付");
      ToastUtils.showShort(MyApplication.getContext(), "取消了支付宝支付");
      this.activity.cancelPayment();
    }
    else if (TextUtils.equals(resultStatus, "6002"))
    {
      System.out.println("=================网络连接出错");
      ToastUtils.showShort(MyApplication.getContext(), "网络连接出错");
    }
    else if (TextUtils.equals(resultStatus, "4000"))
    {
      System.out.println("=================支付失败");
      ToastUtils.showShort(MyApplication.getContext(), "支付失败");
      this.activity.cancelPayment();
    }
    else
    {
      // Any unlisted code clears couponSelected and queries the coupons for the selected coin amount
      // without a toast.
      this.activity.couponSelected = false;
      this.activity.queryCouponRecharge(this.activity.selectedCoin);
    }
  }
}
