/*
 * A click listener whose onClick does nothing. It keeps the activity reference but never reads it.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge.activity;

import android.view.View;

class NoOpClickListener
  implements View.OnClickListener
{
  final IcRechargeActivity activity;
  
  NoOpClickListener(IcRechargeActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view) {}
}
