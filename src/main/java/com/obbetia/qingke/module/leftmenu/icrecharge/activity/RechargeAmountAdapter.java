/*
 * Binds the activity's rechargeItems list to rows of amount options and keeps one row highlighted
 * as the chosen amount. The choice lives in the activity as selectedItemId, while selectedHolder
 * tracks the highlighted row's views so the previous highlight can be reset. Binding position 0
 * with nothing chosen selects the first item. It then fills selectedCoin, payAmount, rechargeSum
 * and the button text and queries coupons, as a tap does through RechargeItemClickListener. Each
 * row gets a new such listener on every bind.
 */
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

class RechargeAmountAdapter
  extends BaseAdapter
{
  /**
   * Views of the row currently drawn as selected, or null before any selection. Rows are recycled,
   * so this can point at a row now showing another item.
   */
  RechargeItemHolder selectedHolder;
  final IcRechargeActivity activity;
  private LayoutInflater inflater;
  
  public RechargeAmountAdapter(IcRechargeActivity activity, Context context)
  {
    this.activity = activity;
    this.inflater = LayoutInflater.from(context);
  }
  
  @Override
  public int getCount()
  {
    // No copy is kept: every call reads the activity's list, so size and contents follow that
    // list.
    return this.activity.rechargeItems.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    return this.activity.rechargeItems.get(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    RechargeItemHolder holder;
    // A new row inflates its layout and caches its views in a holder stored as the tag. A recycled
    // row reuses that holder, so every field below must be reset on each bind.
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.list_item_recharge_amount, null);
      holder = new RechargeItemHolder(this);
      holder.coinText = (TextView)convertView.findViewById(R.id.item_txt_coin);
      holder.titleText = (TextView)convertView.findViewById(R.id.item_txt_title);
      holder.priceText = (TextView)convertView.findViewById(R.id.item_txt_price);
      holder.awardText = (TextView)convertView.findViewById(R.id.item_txt_award);
      holder.summaryText = (TextView)convertView.findViewById(R.id.item_txt_summary);
      holder.layout = (RelativeLayout)convertView.findViewById(R.id.layout);
      convertView.setTag(holder);
    }
    else
    {
      holder = (RechargeItemHolder)convertView.getTag();
    }
    QueryRechargeResp.QueryRechargeRespDetail item = this.activity.rechargeItems.get(position);
    Log.d("MyTest", item.title + item.coin_normal);
    // Amounts arrive in hundredths: coin_normal 1550 gives 15.5 and pay_amount 1000 gives 10.0.
    double coinAmount = item.coin_normal / 100.0D;
    double payAmount = item.pay_amount / 100.0D;
    // The pattern #.# drops a zero fraction, so 15.0 shows as 15 while 15.5 stays 15.5.
    String coinString = new DecimalFormat("#.#").format(coinAmount);
    Log.d("MyTest", "normal:" + coinString);
    holder.coinText.setText(coinString);
    // Visibility is set in both branches because a recycled row may still carry the previous
    // item's award label.
    if (item.coin_award != 0)
    {
      holder.awardText.setVisibility(View.VISIBLE);
      holder.awardText.setText("送" + item.coin_award / 100 + "轻币");
    }
    else
    {
      holder.awardText.setVisibility(View.GONE);
    }
    // An empty summary hides the label; otherwise it is wrapped in parentheses, so ab shows as
    // (ab).
    if (item.summary.equals("")) {
      holder.summaryText.setVisibility(View.GONE);
    } else {
      String summary = "(" + item.summary + ")";
      holder.summaryText.setVisibility(View.VISIBLE);
      holder.summaryText.setText(summary);
      Log.d(this.activity.tag, "recharge:" + summary);
    }
    // the first item is selected by default
    if (position == 0 && this.activity.selectedItemId == -1)
    {
      // This runs only while no amount is chosen, so rebinding position 0 after scrolling keeps
      // the chosen amount, selectedCoin and payAmount.
      this.activity.selectedItemId = item.item_id;
      // The previously highlighted row, if any, is reset to the normal colours before this row is
      // highlighted.
      if (this.selectedHolder != null)
      {
        this.selectedHolder.layout.setBackgroundResource(R.drawable.shape_recharge_amount_item_bg_normal);
        this.selectedHolder.coinText.setTextColor(this.activity.getResources().getColor(R.color.orange));
        this.selectedHolder.titleText.setTextColor(this.activity.getResources().getColor(R.color.orange));
        this.selectedHolder.summaryText.setTextColor(this.activity.getResources().getColor(R.color.textcolor_tip));
        this.selectedHolder.awardText.setTextColor(this.activity.getResources().getColor(R.color.textcolor_tip));
        this.selectedHolder.priceText.setTextColor(this.activity.getResources().getColor(R.color.red_price));
      }
      holder.layout.setBackgroundResource(R.drawable.shape_recharge_amount_item_bg_pressed);
      holder.coinText.setTextColor(this.activity.getResources().getColor(R.color.white));
      holder.titleText.setTextColor(this.activity.getResources().getColor(R.color.white));
      holder.summaryText.setTextColor(this.activity.getResources().getColor(R.color.white));
      holder.awardText.setTextColor(this.activity.getResources().getColor(R.color.white));
      holder.priceText.setTextColor(this.activity.getResources().getColor(R.color.white));
      // payButtonFormat is assigned here and in the click listener. PayConfirmCallback formats with
      // it later.
      this.activity.payButtonFormat = this.activity.getString(R.string.recharge_amount_hint);
      // The button shows payAmount, the price, not the coin amount.
      this.activity.payButton.setText(String.format(this.activity.payButtonFormat, payAmount));
      this.selectedHolder = holder;
      // The cast truncates: 15.5 coins gives rechargeSum 15.
      this.activity.rechargeSum = (int)coinAmount;
      this.activity.selectedCoin = item.coin_normal;
      this.activity.payAmount = payAmount;
      // Coupons are fetched by the raw hundredths value, not the divided amount.
      this.activity.queryCouponRecharge(item.coin_normal);
    }
    else if (item.item_id == this.activity.selectedItemId)
    {
      // A recycled or rebound row of the chosen item is highlighted again.
      holder.layout.setBackgroundResource(R.drawable.shape_recharge_amount_item_bg_pressed);
      holder.coinText.setTextColor(this.activity.getResources().getColor(R.color.white));
      holder.titleText.setTextColor(this.activity.getResources().getColor(R.color.white));
      holder.summaryText.setTextColor(this.activity.getResources().getColor(R.color.white));
      holder.awardText.setTextColor(this.activity.getResources().getColor(R.color.white));
      holder.priceText.setTextColor(this.activity.getResources().getColor(R.color.white));
      this.selectedHolder = holder;
    }
    else
    {
      // A recycled row that showed the chosen item loses its highlight.
      holder.layout.setBackgroundResource(R.drawable.shape_recharge_amount_item_bg_normal);
      holder.coinText.setTextColor(this.activity.getResources().getColor(R.color.orange));
      holder.titleText.setTextColor(this.activity.getResources().getColor(R.color.orange));
      holder.summaryText.setTextColor(this.activity.getResources().getColor(R.color.textcolor_tip));
      holder.awardText.setTextColor(this.activity.getResources().getColor(R.color.textcolor_tip));
      holder.priceText.setTextColor(this.activity.getResources().getColor(R.color.red_price));
    }
    // A new listener captures this item and its computed amounts. Replacing the old one keeps a
    // recycled row from acting on the item it showed before.
    holder.layout.setOnClickListener(new RechargeItemClickListener(this, item, holder, payAmount, coinAmount));
    return convertView;
  }
}
