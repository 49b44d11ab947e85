package com.obbetia.qingke.module.leftmenu.icrecharge.activity;

class PayCheckRunnable
  implements Runnable
{
  final WxPayResultListener owner;
  
  PayCheckRunnable(WxPayResultListener paramWxPayResultListener)
  {
    this.owner = paramWxPayResultListener;
  }
  
  @Override
  public void run()
  {
    // Still paying after the delay means no success or cancel arrived, so the order is placed
    // again.
    if (this.owner.activity.payPending) {
      this.owner.activity.payByItem();
    }
  }
}
