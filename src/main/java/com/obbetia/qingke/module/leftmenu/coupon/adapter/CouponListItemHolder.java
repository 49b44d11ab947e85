/*
 * Holds the views of one coupon_list_item row and fills them from a CouponListDetials. The
 * constructor looks up each child view once and styles the background and text shadows from the
 * coupon state. bind is then called by CouponListAdapter.getView for every position and writes the
 * date, time, range, source and type-dependent texts. A recycled row keeps the colours it got at
 * construction, and bind changes only texts and visibility.
 */
package com.obbetia.qingke.module.leftmenu.coupon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.data.Coupon.CouponListResp;

import java.text.DecimalFormat;

public class CouponListItemHolder {
	private TextView discountText;
	private TextView typeLabel;
	private TextView amountLabel;
	private TextView detailText;
	private TextView dateText;
	private TextView timeText;
	private TextView useRangeText;
	private TextView sourceText;
	/**
	 * Used only for its context, read straight from the adapter's package-private field, to fetch
	 * colours and strings.
	 */
	final CouponListAdapter adapter;

	private LinearLayout container;
	private ImageView icon;

	public CouponListItemHolder(CouponListAdapter adapter, View view,
			int couponState) {
		this.adapter = adapter;
		container = (LinearLayout) view
				.findViewById(R.id.coupon_container_layout);
		discountText = (TextView) view.findViewById(R.id.coupon_discount_text);
		typeLabel = (TextView) view.findViewById(R.id.coupon_type_label);
		amountLabel = (TextView) view.findViewById(R.id.coupon_amount_label);
		detailText = (TextView) view.findViewById(R.id.coupon_detail_text);
		dateText = (TextView) view.findViewById(R.id.coupon_date_text);
		timeText = (TextView) view.findViewById(R.id.coupon_time_text);
		useRangeText = (TextView) view.findViewById(R.id.coupon_use_range_text);
		sourceText = (TextView) view.findViewById(R.id.coupon_source_text);

		icon = (ImageView) view.findViewById(R.id.coupons_icon_left);
		// The left icon is hidden for every state, and nothing in this holder shows it again.
		icon.setVisibility(View.GONE);
		// States 1, 2 and 3 each pick their own background and give the three headline texts a
		// shadow of radius 10, offset 5,5, in that state's colour. Any other value gets the blue
		// background and no shadow call.
		switch (couponState) {
		case 1:
			container.setBackgroundResource(R.drawable.coupon_list_item_blue_bg);
			discountText.setShadowLayer(10, 5, 5, adapter.context
					.getResources().getColor(R.color.cooupon_blue_text_color));
			typeLabel.setShadowLayer(10, 5, 5, adapter.context.getResources()
					.getColor(R.color.cooupon_blue_text_color));
			amountLabel.setShadowLayer(10, 5, 5, adapter.context.getResources()
					.getColor(R.color.cooupon_blue_text_color));
			break;
		case 2:
			container.setBackgroundResource(R.drawable.coupon_list_item_red_bg);
			discountText.setShadowLayer(10, 5, 5, adapter.context
					.getResources().getColor(R.color.cooupon_red_text_color));
			typeLabel.setShadowLayer(10, 5, 5, adapter.context.getResources()
					.getColor(R.color.cooupon_red_text_color));
			amountLabel.setShadowLayer(10, 5, 5, adapter.context.getResources()
					.getColor(R.color.cooupon_red_text_color));
			break;
		case 3:
			container
					.setBackgroundResource(R.drawable.coupon_list_item_normal_bg);
			discountText.setShadowLayer(10, 5, 5, adapter.context
					.getResources().getColor(R.color.cooupon_normal_text_color));
			typeLabel.setShadowLayer(10, 5, 5, adapter.context.getResources()
					.getColor(R.color.cooupon_normal_text_color));
			amountLabel.setShadowLayer(10, 5, 5, adapter.context.getResources()
					.getColor(R.color.cooupon_normal_text_color));
			break;
		default:
			container.setBackgroundResource(R.drawable.coupon_list_item_blue_bg);
			break;
		}

	}

	public void bind(CouponListResp.CouponListDetials coupon) {
		// Six entries indexed by the coupon's lmode, so types 2, 3 and 5 need lmode between 0 and
		// 5. Any other value throws ArrayIndexOutOfBoundsException at the lookup.
		String[] washModes = { "\u6240\u6709\u6a21\u5f0f", "\u6807\u51c6\u6a21\u5f0f", "\u5feb\u901f\u6a21\u5f0f",
				"\u5f3a\u529b\u6a21\u5f0f", "\u5355\u8131\u6c34\u6a21\u5f0f", "\u8f7b\u67d4\u6a21\u5f0f" };
		// "#.#" keeps at most one decimal and drops a trailing zero, so a sum of 1000 shows as
		// "10" and 1234 shows as "12.3".
		DecimalFormat format = new DecimalFormat("#.#");
		String discountAmountFormat = adapter.context
				.getString(R.string.decreaseAmountFormat);
		String rechargeAmountFormat = adapter.context
				.getString(R.string.amountFormat);
		String normalFormat = adapter.context
				.getString(R.string.coupon_detail_format);
		String dateRange = "";
		String timeRange = "";
		double amount = 0;
		double discount = 0;
		// amount and discount are read before the time range, so they stay set if it is missing. A
		// null time range or part is caught, leaving dateRange or timeRange as "". The date can
		// be filled while the time stays empty. A missing "start" or "end" key does not throw and
		// prints as "null".
		try {
			amount = (double) coupon.getSum() / 100;
			discount = (double) coupon.getDiscount() / 100;
			dateRange = (String) coupon.getTime_range().getDate().get("start")
					+ "-" + (String) coupon.getTime_range().getDate().get("end");

			timeRange = (String) coupon.getTime_range().getTime().get("start")
					+ "-" + (String) coupon.getTime_range().getTime().get("end");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These are read outside the try, so they are set even when the time range failed.
		String useRange = coupon.getUse_range();
		String source = coupon.getSource();

		dateText.setText(dateRange);
		timeText.setText(timeRange);
		useRangeText.setText(useRange);
		sourceText.setText(source);

		// ctype picks the headline texts. Each case sets the visibility of all three headline
		// views, because a recycled row may carry another type's settings. A ctype outside 1 to 5
		// leaves these views and detailText as the previous bind left them.
		switch (coupon.getCtype()) {
		case 1:
			discountText.setText(format.format(discount));
			typeLabel.setText(R.string.coupon_recharge_label);
			amountLabel.setText(String.format(rechargeAmountFormat,
					format.format(amount)));
			detailText.setText(String.format(normalFormat,
					format.format(amount)));
			discountText.setVisibility(View.VISIBLE);
			typeLabel.setVisibility(View.VISIBLE);
			amountLabel.setVisibility(View.VISIBLE);
			break;
		case 2:
			// String.valueOf prints the raw double, so a discount of 500 shows as "5.0" here,
			// while cases 1 and 4 show "5".
			discountText.setText(String.valueOf(discount));
			typeLabel.setText(R.string.freeWashText);
			detailText.setText(String.format(
					adapter.context.getString(R.string.modeFormat),
					washModes[coupon.getLmode()]));
			discountText.setVisibility(View.VISIBLE);
			typeLabel.setVisibility(View.VISIBLE);
			// No amount line for this type, and GONE also frees its layout space.
			amountLabel.setVisibility(View.GONE);
			break;
		case 3:
			discountText.setText("");
			typeLabel.setText(R.string.gift_coupon);
			detailText.setText(String.format(
					adapter.context.getString(R.string.modeFormat),
					washModes[coupon.getLmode()]));
			// INVISIBLE still takes its layout space, while the GONE amount label does not.
			discountText.setVisibility(View.INVISIBLE);
			typeLabel.setVisibility(View.VISIBLE);
			amountLabel.setVisibility(View.GONE);
			break;
		case 4:
			discountText.setText(format.format(discount));
			typeLabel.setText(R.string.free_wash_ticket);
			amountLabel.setText(String.format(discountAmountFormat, format
					.format(amount)));
			detailText.setText(String.format(normalFormat,
					format.format(amount)));

			discountText.setVisibility(View.VISIBLE);
			typeLabel.setVisibility(View.VISIBLE);
			amountLabel.setVisibility(View.VISIBLE);
			break;
		case 5:
			discountText.setText(String.valueOf(discount));
			typeLabel.setText(R.string.free_wash_ticket);
			// A fixed string resource takes the place of a formatted amount here.
			amountLabel.setText(R.string.coupons_discount);
			detailText.setText(String.format(
					adapter.context.getString(R.string.modeFormat),
					washModes[coupon.getLmode()]));

			discountText.setVisibility(View.VISIBLE);
			typeLabel.setVisibility(View.VISIBLE);
			amountLabel.setVisibility(View.VISIBLE);
			break;
		}
	}

}
