/*
 * Handles a tap on one recharge amount row. It records the tapped item as the activity's
 * selection, moves the highlight from the adapter's selectedHolder to this row, updates the pay
 * button and the selected amounts, and usually requests coupons for the new amount. The item,
 * holder and both amounts are captured when the row is bound, so the listener acts on the item
 * shown at that bind.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge.activity;

import android.view.View;

import com.obbetia.qingke.R;
import com.obbetia.qingke.data.QueryRechargeResp;

class RechargeItemClickListener
  implements View.OnClickListener
{
  final RechargeAmountAdapter adapter;
  final QueryRechargeResp.QueryRechargeRespDetail item;
  final RechargeItemHolder holder;
  /**
   * Price in currency units, already divided by 100 in the adapter.
   */
  final double payAmount;
  /**
   * Coin count in units, for example 15.5 for coin_normal 1550.
   */
  final double coinAmount;
  
  /**
   * The argument order is payAmount first, then coinAmount. The adapter passes them in that order.
   */
  RechargeItemClickListener(RechargeAmountAdapter adapter, QueryRechargeResp.QueryRechargeRespDetail item, RechargeItemHolder holder, double payAmount, double coinAmount)
  {
    this.adapter = adapter;
    this.item = item;
    this.holder = holder;
    this.payAmount = payAmount;
    this.coinAmount = coinAmount;
  }
  
  @Override
  public void onClick(View view)
  {
    this.adapter.activity.selectedItemId = this.item.item_id;
    // Tapping the item already recorded in lastItemId changes nothing, so a repeated tap neither
    // redraws nor queries coupons again.
    if (this.adapter.activity.lastItemId != this.adapter.activity.selectedItemId)
    {
      if (this.adapter.activity.selectedItemId != this.adapter.activity.lastItemId) {
        // Switching items discards couponCode.
        this.adapter.activity.couponCode = "";
      }
      // Recording the item here makes the check above ignore the next tap on this same row.
      this.adapter.activity.lastItemId = this.adapter.activity.selectedItemId;
      if (this.adapter.selectedHolder != null)
      {
        this.adapter.selectedHolder.layout.setBackgroundResource(R.drawable.shape_recharge_amount_item_bg_normal);
        this.adapter.selectedHolder.coinText.setTextColor(this.adapter.activity.getResources().getColor(R.color.orange));
        this.adapter.selectedHolder.titleText.setTextColor(this.adapter.activity.getResources().getColor(R.color.orange));
        this.adapter.selectedHolder.summaryText.setTextColor(this.adapter.activity.getResources().getColor(R.color.textcolor_tip));
        this.adapter.selectedHolder.awardText.setTextColor(this.adapter.activity.getResources().getColor(R.color.textcolor_tip));
        this.adapter.selectedHolder.priceText.setTextColor(this.adapter.activity.getResources().getColor(R.color.red_price));
      }
      this.holder.layout.setBackgroundResource(R.drawable.shape_recharge_amount_item_bg_pressed);
      this.holder.coinText.setTextColor(this.adapter.activity.getResources().getColor(R.color.white));
      this.holder.titleText.setTextColor(this.adapter.activity.getResources().getColor(R.color.white));
      this.holder.summaryText.setTextColor(this.adapter.activity.getResources().getColor(R.color.white));
      this.holder.awardText.setTextColor(this.adapter.activity.getResources().getColor(R.color.white));
      this.holder.priceText.setTextColor(this.adapter.activity.getResources().getColor(R.color.white));
      this.adapter.activity.payButtonFormat = this.adapter.activity.getString(R.string.recharge_amount_hint);
      // The button text is built from the price, payAmount, using the format just loaded.
      this.adapter.activity.payButton.setText(String.format(this.adapter.activity.payButtonFormat, this.payAmount));
      this.adapter.selectedHolder = this.holder;
      // The coin count is truncated for rechargeSum, so 15.5 becomes 15, while selectedCoin keeps
      // the exact hundredths value 1550.
      this.adapter.activity.rechargeSum = (int)this.coinAmount;
      this.adapter.activity.selectedCoin = this.item.coin_normal;
      this.adapter.activity.payAmount = this.payAmount;
      // With a coupon chosen, tapping the coin amount it was chosen for stops here, so the coupon
      // query is skipped and the chosen coupon stays.
      if (this.adapter.activity.couponSelected && this.coinAmount == this.adapter.activity.couponSum) {
        return;
      }
      this.adapter.activity.queryCouponRecharge(this.item.coin_normal);
    }
  }
}
