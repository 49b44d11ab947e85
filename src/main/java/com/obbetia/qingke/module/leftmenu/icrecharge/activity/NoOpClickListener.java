package com.obbetia.qingke.module.leftmenu.icrecharge.activity;

import android.view.View;

/**
 * Click listener whose onClick has no effect.
 */
class NoOpClickListener
  implements View.OnClickListener
{
  final IcRechargeActivity activity;
  
  NoOpClickListener(IcRechargeActivity paramIcRechargeActivity)
  {
    this.activity = paramIcRechargeActivity;
  }
  
  @Override
  public void onClick(View paramView) {}
}
