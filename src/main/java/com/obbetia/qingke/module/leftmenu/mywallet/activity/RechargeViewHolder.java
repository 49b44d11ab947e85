/*
 * Caches one recharge row's views, found once in RechargeAdapter.getView and stored as the row's
 * tag for reuse.
 */
package com.obbetia.qingke.module.leftmenu.mywallet.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

class RechargeViewHolder
{
	final RechargeAdapter adapter;
	TextView amountText;
	TextView coinText;
	TextView titleText;
	TextView awardText;
	TextView summaryText;
	RelativeLayout container;
	
	RechargeViewHolder(RechargeAdapter adapter)
	{
		this.adapter = adapter;
	}
}
