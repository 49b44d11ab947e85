/*
 * Holds the six views of one recharge amount row. RechargeAmountAdapter caches it in the row's tag
 * so recycled rows skip findViewById.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

class RechargeItemHolder
{
  final RechargeAmountAdapter adapter;
  TextView awardText;
  TextView coinText;
  RelativeLayout layout;
  TextView priceText;
  TextView summaryText;
  TextView titleText;
  
  RechargeItemHolder(RechargeAmountAdapter adapter)
  {
    this.adapter = adapter;
  }
}
