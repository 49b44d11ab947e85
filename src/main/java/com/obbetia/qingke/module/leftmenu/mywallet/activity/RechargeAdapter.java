/*
 * Binds the activity's rechargeItems list to recharge rows, one per item. Each row shows
 * coin_normal cents as a unit amount, an award line only when there is an award, and a summary in
 * parentheses only when there is one. The activity's payItemId marks the chosen item: while it is
 * -1, the first bind of row 0 chooses that item, and any row whose item matches gets the selected
 * style. selectedHolder, shared with RechargeClickListener, remembers which holder has that style
 * so a new choice can restyle it back. Choosing writes rechargeSum, rechargeAmountCents, payAmount
 * and the pay button text into the activity, then calls queryCouponList.
 */
package com.obbetia.qingke.module.leftmenu.mywallet.activity;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.data.QueryRechargeResp.QueryRechargeRespDetail;

import java.text.DecimalFormat;

/** 充值项适配器 */
class RechargeAdapter extends BaseAdapter
{
	/**
	 * Built once from the constructor's context and reused to inflate every new row.
	 */
	private LayoutInflater inflater;
	/**
	 * Owner of rechargeItems and the payment fields; the adapter keeps no copy of the list, so
	 * getCount and getItem read its current contents.
	 */
	final MyWalletActivity activity;
	
	public RechargeAdapter(MyWalletActivity activity,Context context)
	{
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount()
	{
		return activity.rechargeItems.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return activity.rechargeItems.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	/**
	 * Holder that last got the selected style, from getView or a click; null until the first
	 * choice. Because holders are reused, it can belong to a row that now shows another item.
	 */
	RechargeViewHolder selectedHolder;
	
	@Override
	public View getView(int position,View convertView,ViewGroup parent)
	{
		RechargeViewHolder holder;
		// A null convertView means a new row: inflate it, look its views up once into a holder and
		// keep the holder as the tag; otherwise reuse the cached holder.
		if (convertView == null)
		{
			convertView = inflater.inflate(2130968690,null);
			holder = new RechargeViewHolder(this);
			holder.amountText = (TextView) convertView.findViewById(R.id.amount_text_view);
			holder.coinText = (TextView) convertView.findViewById(R.id.coin_text_view);
			holder.titleText = (TextView) convertView.findViewById(R.id.title_text_view);
			holder.awardText = (TextView) convertView.findViewById(R.id.award_text_view);
			holder.summaryText = (TextView) convertView.findViewById(R.id.summary_text_view);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
			convertView.setTag(holder);
		}
		else
		{
			holder = (RechargeViewHolder) convertView.getTag();
		}
		
		// Read on each bind because a reused row may have shown any other position before.
		QueryRechargeRespDetail detail = activity.rechargeItems.get(position);
		Log.d("MyTest",detail.title + detail.coin_normal);
		// Cents to units; "#.#" keeps at most one decimal and drops a zero one, so 1000 gives "10"
		// and 1234 gives 12.34, shown as "12.3".
		double amount = detail.coin_normal / 100.0;
		double payAmount = detail.pay_amount / 100.0;
		
		DecimalFormat decimalFormat = new DecimalFormat("#.#");
		String moneyStr = decimalFormat.format(amount);
		Log.d("MyTest","normal:" + moneyStr);
		holder.amountText.setText(moneyStr);
		
		// Both branches set visibility because a recycled row may still show the previous item's
		// award.
		if (detail.coin_award != 0)
		{
			holder.awardText.setVisibility(View.VISIBLE);
			holder.awardText.setText("送" + (detail.coin_award / 100) + "轻币");
		}
		else
		{
			holder.awardText.setVisibility(View.GONE);
		}
		
		if (detail.summary.equals(""))
		{
			holder.summaryText.setVisibility(View.GONE);
		}
		else
		{
			String rechargeSummary = "(" + detail.summary + ")";
			holder.summaryText.setVisibility(View.VISIBLE);
			holder.summaryText.setText(rechargeSummary);
			Log.d(activity.tag,"recharge:" + rechargeSummary);
		}
		
		// Row 0 is the default choice while no item is chosen. It becomes the pay item, is
		// highlighted and triggers a coupon query. Rebinding it after scrolling keeps the choice.
		if (position == 0 && activity.payItemId == -1)
		{
			activity.payItemId = detail.item_id;
			// The holder that had the selected style gets the unselected one before this row takes
			// over.
			if (null != selectedHolder)
			{
				selectedHolder.container.setBackgroundResource(2130903080);
				selectedHolder.amountText.setTextColor(activity.getResources().getColor(2131427382));
				selectedHolder.coinText.setTextColor(activity.getResources().getColor(2131427382));
				selectedHolder.summaryText.setTextColor(activity.getResources().getColor(2131427416));
				selectedHolder.awardText.setTextColor(activity.getResources().getColor(2131427416));
				selectedHolder.titleText.setTextColor(activity.getResources().getColor(2131427374));
			}
			holder.container.setBackgroundResource(2130903078);
			holder.amountText.setTextColor(activity.getResources().getColor(2131427430));
			holder.coinText.setTextColor(activity.getResources().getColor(2131427430));
			holder.summaryText.setTextColor(activity.getResources().getColor(2131427430));
			holder.awardText.setTextColor(activity.getResources().getColor(2131427430));
			holder.titleText.setTextColor(activity.getResources().getColor(2131427430));
			// The pay button text is a string resource format filled with payAmount; for example,
			// pay_amount 990 gives 9.9.
			activity.priceFormat = activity.getString(2131099994);
			activity.payButton.setText(String.format(activity.priceFormat,payAmount));
			
			selectedHolder = holder;
			
			// The cast truncates: 10.5 becomes 10.
			activity.rechargeSum = (int) amount;
			activity.rechargeAmountCents = detail.coin_normal;
			activity.payAmount = payAmount;
			// Coupons are looked up with the cents value, not the unit amount.
			activity.queryCouponList(detail.coin_normal);
		}
		else if (detail.item_id == activity.payItemId)
		{
			// A recycled or rebound row of the chosen item is highlighted again.
			holder.container.setBackgroundResource(2130903078);
			holder.amountText.setTextColor(activity.getResources().getColor(2131427430));
			holder.coinText.setTextColor(activity.getResources().getColor(2131427430));
			holder.summaryText.setTextColor(activity.getResources().getColor(2131427430));
			holder.awardText.setTextColor(activity.getResources().getColor(2131427430));
			holder.titleText.setTextColor(activity.getResources().getColor(2131427430));
			selectedHolder = holder;
		}
		else
		{
			// A recycled row that showed the chosen item loses its highlight.
			holder.container.setBackgroundResource(2130903080);
			holder.amountText.setTextColor(activity.getResources().getColor(2131427382));
			holder.coinText.setTextColor(activity.getResources().getColor(2131427382));
			holder.summaryText.setTextColor(activity.getResources().getColor(2131427416));
			holder.awardText.setTextColor(activity.getResources().getColor(2131427416));
			holder.titleText.setTextColor(activity.getResources().getColor(2131427374));
		}
		// A new listener on each bind captures this bind's item, holder and amounts, so a tap on a
		// reused row acts on the item it shows now.
		holder.container.setOnClickListener(new RechargeClickListener(this,detail,holder,payAmount,amount));
		return convertView;
	}
}
