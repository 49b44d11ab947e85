/*
 * Handles the server's reply to placing a recharge order. A reply with code 0 carries pay_result,
 * whose pay_code is compared with LoginConstants values. One value means the recharge is done, and
 * the balance and coupons are refreshed. Another means the user must still pay, so a payment
 * dialog or the Alipay client is started depending on pay_mode. Two more only show a toast.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge.activity;

import android.util.Log;

import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.constants.LoginConstants;
import com.obbetia.qingke.data.PayForItemResp;
import com.obbetia.qingke.utils.ToastUtils;

class RechargeOrderCallback
  implements ResponseCallback<PayForItemResp>
{
  final IcRechargeActivity activity;
  
  RechargeOrderCallback(IcRechargeActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onResponse(ResponseInfo info, PayForItemResp response)
  {
    Log.d(this.activity.tag, "querySetupRepairOrders. " + info.code + ", " + info.message + ", " + info.statusCode);
    // The loading indicator is dismissed first, so it closes on every outcome, including transport
    // errors.
    this.activity.dismissLoading();
    if (info.code == 0 && response != null)
    {
      if (response.code == 0)
      {
        // payOrderId and cancelOrderId are stored before pay_code is examined, so they are set even when the
        // payment is pending or fails.
        this.activity.payOrderId = response.orderid;
        // pay_result is read without a check, so a code 0 reply must include it.
        PayForItemResp.PayForItemRespDetial payResult = response.pay_result;
        int payCode = payResult.pay_code;
        this.activity.cancelOrderId = payResult.pay_id;
        if (payCode == LoginConstants.STATE_ONE_ALT)
        {
          this.activity.showShareDialog();
          this.activity.queryCardBalance();
          if (this.activity.couponSelected) {
            this.activity.couponSelected = false;
          }
          this.activity.queryCouponRecharge(this.activity.selectedCoin);
          ToastUtils.showShort(this.activity.context, 2131099988);
        }
        else if (payCode == LoginConstants.STATE_TWO)
        {
          // the pay mode decides which payment client is started
          if (LoginConstants.MODE_PHONE == payResult.pay_mode) {
            // Phone mode hands the whole pay_result to the dialog. A pay_mode matching neither
            // constant starts nothing.
            this.activity.showPayDialog(payResult);
          } else if (LoginConstants.MODE_TABLET == payResult.pay_mode) {
            // The Alipay client needs prepay to hold order_string, whose value is passed on as
            // text via toString().
            if (payResult.prepay != null && payResult.prepay.containsKey("order_string"))
            {
              String orderString = payResult.prepay.get("order_string").toString();
              this.activity.showAlipay(orderString);
            }
            else
            {
              ToastUtils.showShort(this.activity, 2131099987);
            }
          }
        }
        else if (payResult.pay_code == LoginConstants.STATE_ZERO) {
          ToastUtils.showShort(this.activity, 2131099987);
        } else if (payResult.pay_code == LoginConstants.STATE_THREE) {
          ToastUtils.showShort(this.activity, 2131099784);
        }
      }
      else if (response.code == 503001)
      {
        // Only 503001 shows the server's own msg text; every other nonzero code goes to
        // showErrorCode.
        ToastUtils.showShort(this.activity, response.msg);
      }
      else
      {
        this.activity.showErrorCode(response.code);
      }
    }
    else {
      ToastUtils.showShort(this.activity, 2131099944);
    }
  }
}
