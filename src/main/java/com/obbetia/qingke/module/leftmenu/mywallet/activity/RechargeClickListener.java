/*
 * Handles a tap on one recharge row, using the item, holder and amounts captured when getView
 * bound it. A tap on the same item as the last tap returns early. Otherwise it clears the
 * activity's coupon code, moves the selected style from adapter.selectedHolder to this holder, and
 * writes the pay button text, rechargeSum, rechargeAmountCents and payAmount into the activity.
 * Coupons are then queried again unless a selected coupon's couponSum equals this amount.
 */
package com.obbetia.qingke.module.leftmenu.mywallet.activity;

import android.view.View;

import com.obbetia.qingke.data.QueryRechargeResp.QueryRechargeRespDetail;

class RechargeClickListener implements View.OnClickListener
{
	final RechargeAdapter adapter;
	final QueryRechargeRespDetail detail;
	final RechargeViewHolder holder;
	final double amount;
	final double payAmount;
	
	/**
	 * Arguments arrive as payAmount then amount, matching the order in getView's call.
	 */
	RechargeClickListener(RechargeAdapter adapter,QueryRechargeRespDetail detail,RechargeViewHolder holder,double payAmount,double amount)
	{
		this.adapter = adapter;
		this.detail = detail;
		this.holder = holder;
		this.payAmount = payAmount;
		this.amount = amount;
	}
	
	@Override
	public void onClick(View v)
	{
		// Set before the repeat check; on a repeat tap the value is the same anyway.
		adapter.activity.payItemId = detail.item_id;
		// lastItemId holds the item id of the last tapped row, so tapping that row again does
		// nothing.
		if (adapter.activity.lastItemId == adapter.activity.payItemId)
		{
			return ;
		}
		else if (adapter.activity.payItemId != adapter.activity.lastItemId)
		{
			adapter.activity.couponCode = "";
		}
		
		// Recorded only after the early return, so it holds the last item that went through a full
		// selection.
		adapter.activity.lastItemId = adapter.activity.payItemId;
		// Null before any row has been chosen, so there is nothing to restyle.
		if (null != adapter.selectedHolder)
		{
			adapter.selectedHolder.container.setBackgroundResource(2130903080);
			adapter.selectedHolder.amountText.setTextColor(adapter.activity.getResources().getColor(2131427382));
			adapter.selectedHolder.coinText.setTextColor(adapter.activity.getResources().getColor(2131427382));
			adapter.selectedHolder.summaryText.setTextColor(adapter.activity.getResources().getColor(2131427416));
			adapter.selectedHolder.awardText.setTextColor(adapter.activity.getResources().getColor(2131427416));
			adapter.selectedHolder.titleText.setTextColor(adapter.activity.getResources().getColor(2131427374));
		}
		holder.container.setBackgroundResource(2130903078);
		holder.amountText.setTextColor(adapter.activity.getResources().getColor(2131427430));
		holder.coinText.setTextColor(adapter.activity.getResources().getColor(2131427430));
		holder.summaryText.setTextColor(adapter.activity.getResources().getColor(2131427430));
		holder.awardText.setTextColor(adapter.activity.getResources().getColor(2131427430));
		holder.titleText.setTextColor(adapter.activity.getResources().getColor(2131427430));
		adapter.activity.priceFormat = adapter.activity.getString(2131099994);
		adapter.activity.payButton.setText(String.format(adapter.activity.priceFormat,payAmount));
		
		adapter.selectedHolder = holder;
		// Same truncation as in getView: 10.5 becomes 10.
		adapter.activity.rechargeSum = (int) amount;
		adapter.activity.rechargeAmountCents = detail.coin_normal;
		adapter.activity.payAmount = payAmount;
		
		// If a selected coupon's amount equals this row's amount, the method returns here, so the
		// coupon query is skipped and the chosen coupon stays.
		if (adapter.activity.couponSelected && amount == adapter.activity.couponSum)
		{
			return ;
		}
		
		adapter.activity.queryCouponList(detail.coin_normal);
	}
}
