package com.obbetia.qingke.module.leftmenu.icrecharge.activity;

class PayCheckRunnable
  implements Runnable
{
  final WxPayResultListener owner;
  
  PayCheckRunnable(WxPayResultListener owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    // Still paying after the delay means no success or cancel arrived, so the order is placed
    // again.
    if (this.owner.activity.payPending) {
      // The unpaid order is cancelled before its replacement is placed.
      this.owner.activity.cancelPayment();
      this.owner.activity.payByItem();
    }
  }
}
