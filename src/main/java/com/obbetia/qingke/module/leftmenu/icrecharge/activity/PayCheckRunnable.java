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
    // Still paying after the delay means no success or cancel arrived, so the error is reported
    // once.
    if (this.owner.activity.isWxPaying) {
      this.owner.activity.onWxPayError();
    }
  }
}
