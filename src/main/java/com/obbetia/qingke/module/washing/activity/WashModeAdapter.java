/*
 * List adapter over the mode list held by the choose-mode activity: each row shows a mode's name,
 * two prices and description, and a tap on the row opens the payment choice for that mode. Rows
 * are recycled, and a holder kept in the view's tag means the views are looked up only when a row
 * is first inflated.
 */
package com.obbetia.qingke.module.washing.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.data.QueryWashingModeResp.QueryWashingModeRespDetials;

import java.text.DecimalFormat;

/**
 * 洗衣模式列表Adapter
 */
class WashModeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final ChooseWashModeActivity activity;

	public WashModeAdapter(ChooseWashModeActivity chooseWashModeActivity,
			Context context) {
		this.activity = chooseWashModeActivity;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count and items come straight from the activity's mode list, not from a copy.
		return activity.modes.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.modes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WashModeViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_wash_mode, null);
			holder = new WashModeViewHolder(this);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.item_wash_mode_mode_name);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.item_wash_mode_price);
			holder.descView = (TextView) convertView
					.findViewById(R.id.item_wash_mode_desc);
			holder.modeLayout = (LinearLayout) convertView
					.findViewById(R.id.item_wash_mode_layout);
			convertView.setTag(holder);
		} else {
			// For a recycled row, the holder stored at inflation is reused instead of looking up
			// the views again.
			holder = (WashModeViewHolder) convertView.getTag();
		}

		QueryWashingModeRespDetials detail = activity.modes
				.get(position);
		holder.nameView.setText(detail.mode_name);
		String format = activity.getString(R.string.wm_mode_price_format);
		// Coin amounts are stored in hundredths: cashcoin 1250 and qbcoin 5 show as 12.50 and 0.05
		// in the price format.
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		holder.priceView.setText(String.format(format,
				decimalFormat.format(detail.cashcoin / 100.0), decimalFormat
						.format(detail.qbcoin / 100.0)));
		holder.descView.setText(detail.mode_desc);
		// 列表项按钮监听
		holder.modeLayout.setOnClickListener(new WashModeClickListener(this,
				detail));
		return convertView;
	}

}
