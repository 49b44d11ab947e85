package com.obbetia.qingke.module.leftmenu.icrecharge.activity;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.data.QueryRechargeResp;

import java.text.DecimalFormat;

/**
 * Reads activity.rechargeItems directly, so any change to that list must be followed by notifying
 * the adapter.
 */
class RechargeAmountAdapter
  extends BaseAdapter
{
  /**
   * Row views are recycled, so this holder may end up showing a different item than the one that
   * was selected.
   */
  RechargeItemHolder selectedHolder;
  final IcRechargeActivity activity;
  private LayoutInflater inflater;
  
  public RechargeAmountAdapter(IcRechargeActivity paramIcRechargeActivity, Context paramContext)
  {
    this.activity = paramIcRechargeActivity;
    this.inflater = LayoutInflater.from(paramContext);
  }
  
  @Override
  public int getCount()
  {
    return this.activity.rechargeItems.size();
  }
  
  @Override
  public Object getItem(int paramInt)
  {
    return this.activity.rechargeItems.get(paramInt);
  }
  
  @Override
  public long getItemId(int paramInt)
  {
    // The position doubles as the item id.
    return paramInt;
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    RechargeItemHolder localRechargeItemHolder;
    // Views are looked up once per inflated row and cached in the row's tag.
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.list_item_recharge_amount, null);
      localRechargeItemHolder = new RechargeItemHolder(this);
      localRechargeItemHolder.coinText = ((TextView)paramView.findViewById(R.id.item_txt_coin));
      localRechargeItemHolder.titleText = ((TextView)paramView.findViewById(R.id.item_txt_title));
      localRechargeItemHolder.priceText = ((TextView)paramView.findViewById(R.id.item_txt_price));
      localRechargeItemHolder.awardText = ((TextView)paramView.findViewById(R.id.item_txt_award));
      localRechargeItemHolder.summaryText = ((TextView)paramView.findViewById(R.id.item_txt_summary));
      localRechargeItemHolder.layout = ((RelativeLayout)paramView.findViewById(R.id.layout));
      paramView.setTag(localRechargeItemHolder);
    }
    else
    {
      localRechargeItemHolder = (RechargeItemHolder)paramView.getTag();
    }
    QueryRechargeResp.QueryRechargeRespDetail item = (QueryRechargeResp.QueryRechargeRespDetail)this.activity.rechargeItems.get(paramInt);
    Log.d("MyTest", item.title + item.coin_normal);
    // Amounts are in hundredths: coin_normal 1500 shows as "15" and 1550 as "15.5" under "#.#".
    double d1 = item.coin_normal / 100.0D;
    double d2 = item.pay_amount / 100.0D;
    String str = new DecimalFormat("#.#").format(d1);
    Log.d("MyTest", "normal:" + str);
    localRechargeItemHolder.coinText.setText(str);
    if (item.coin_award != 0)
    {
      localRechargeItemHolder.awardText.setVisibility(0);
      // Integer division drops the remainder: coin_award 550 shows as 5.
      localRechargeItemHolder.awardText.setText("送" + item.coin_award / 100 + "轻币");
    }
    else
    {
      localRechargeItemHolder.awardText.setVisibility(8);
    }
    // summary must not be null. An empty summary hides its text view.
    if (item.summary.equals("")) {
      localRechargeItemHolder.summaryText.setVisibility(8);
    } else {
      String summary = "(" + item.summary + ")";
      localRechargeItemHolder.summaryText.setVisibility(0);
      localRechargeItemHolder.summaryText.setText(summary);
      Log.d(this.activity.tag, "recharge:" + summary);
    }
    // the first item is selected by default
    if (paramInt == 0 && this.activity.selectedItemId == -1)
    {
      // This runs only while no amount is chosen, so rebinding position 0 after scrolling keeps
      // the chosen amount, selectedCoin and payAmount.
      this.activity.selectedItemId = item.item_id;
      if (this.selectedHolder != null)
      {
        this.selectedHolder.layout.setBackgroundResource(R.drawable.shape_recharge_amount_item_bg_normal);
        this.selectedHolder.coinText.setTextColor(this.activity.getResources().getColor(R.color.orange));
        this.selectedHolder.titleText.setTextColor(this.activity.getResources().getColor(R.color.orange));
        this.selectedHolder.summaryText.setTextColor(this.activity.getResources().getColor(R.color.textcolor_tip));
        this.selectedHolder.awardText.setTextColor(this.activity.getResources().getColor(R.color.textcolor_tip));
        this.selectedHolder.priceText.setTextColor(this.activity.getResources().getColor(R.color.red_price));
      }
      localRechargeItemHolder.layout.setBackgroundResource(R.drawable.shape_recharge_amount_item_bg_pressed);
      localRechargeItemHolder.coinText.setTextColor(this.activity.getResources().getColor(R.color.white));
      localRechargeItemHolder.titleText.setTextColor(this.activity.getResources().getColor(R.color.white));
      localRechargeItemHolder.summaryText.setTextColor(this.activity.getResources().getColor(R.color.white));
      localRechargeItemHolder.awardText.setTextColor(this.activity.getResources().getColor(R.color.white));
      localRechargeItemHolder.priceText.setTextColor(this.activity.getResources().getColor(R.color.white));
      // payButtonFormat is assigned here and in the click listener. PayConfirmCallback formats with
      // it later.
      this.activity.payButtonFormat = this.activity.getString(R.string.recharge_amount_hint);
      this.activity.payButton.setText(String.format(this.activity.payButtonFormat, new Object[] { Double.valueOf(d2) }));
      this.selectedHolder = localRechargeItemHolder;
      // The cast truncates: 15.5 coins gives rechargeSum 15.
      this.activity.rechargeSum = ((int)d1);
      this.activity.selectedCoin = item.coin_normal;
      this.activity.payAmount = d2;
      this.activity.queryCouponRecharge(item.coin_normal);
    }
    else if (item.item_id == this.activity.selectedItemId)
    {
      // A recycled or rebound row of the chosen item is highlighted again.
      localRechargeItemHolder.layout.setBackgroundResource(R.drawable.shape_recharge_amount_item_bg_pressed);
      localRechargeItemHolder.coinText.setTextColor(this.activity.getResources().getColor(R.color.white));
      localRechargeItemHolder.titleText.setTextColor(this.activity.getResources().getColor(R.color.white));
      localRechargeItemHolder.summaryText.setTextColor(this.activity.getResources().getColor(R.color.white));
      localRechargeItemHolder.awardText.setTextColor(this.activity.getResources().getColor(R.color.white));
      localRechargeItemHolder.priceText.setTextColor(this.activity.getResources().getColor(R.color.white));
      this.selectedHolder = localRechargeItemHolder;
    }
    else
    {
      // A recycled row that showed the chosen item loses its highlight.
      localRechargeItemHolder.layout.setBackgroundResource(R.drawable.shape_recharge_amount_item_bg_normal);
      localRechargeItemHolder.coinText.setTextColor(this.activity.getResources().getColor(R.color.orange));
      localRechargeItemHolder.titleText.setTextColor(this.activity.getResources().getColor(R.color.orange));
      localRechargeItemHolder.summaryText.setTextColor(this.activity.getResources().getColor(R.color.textcolor_tip));
      localRechargeItemHolder.awardText.setTextColor(this.activity.getResources().getColor(R.color.textcolor_tip));
      localRechargeItemHolder.priceText.setTextColor(this.activity.getResources().getColor(R.color.red_price));
    }
    // A fresh listener is bound on every getView, capturing this item and its amounts, so a
    // recycled row never keeps a stale item.
    localRechargeItemHolder.layout.setOnClickListener(new RechargeItemClickListener(this, item, localRechargeItemHolder, d2, d1));
    return paramView;
  }
}
