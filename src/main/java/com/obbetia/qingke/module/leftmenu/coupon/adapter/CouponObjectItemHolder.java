/*
 * Binds one coupon row for CouponObjectAdapter, whose items arrive untyped. The constructor finds
 * the views and applies the couponState look once. bind casts the item by couponType, copies its
 * fields into locals, and sets the check icon image from the item's selected flag. The display
 * code after the cast then works only on those locals, so both coupon classes share one ctype
 * switch.
 */
package com.obbetia.qingke.module.leftmenu.coupon.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.data.Coupon.CouponLaundryResp;
import com.obbetia.qingke.data.Coupon.CouponRechargeResp;

import java.text.DecimalFormat;

/**
 * Row holder for CouponObjectAdapter. It styles the row once from the adapter's couponState, then
 * bind fills it from either a recharge or a laundry coupon.
 */
public class CouponObjectItemHolder {
	/**
	 * Source of context, couponState and couponType, all read from its package-private fields.
	 */
	final CouponObjectAdapter adapter;
	private LinearLayout root;
	/**
	 * The coupon_container_layout, whose background follows couponState.
	 */
	private LinearLayout background;
	private TextView discountText;
	private TextView typeLabel;
	private TextView amountText;
	private TextView detailText;
	private TextView dateText;
	private TextView timeText;
	private TextView useRangeText;
	private TextView sourceText;
	/**
	 * Its visibility is fixed per state in the constructor, and its image is set per item in bind.
	 */
	private ImageView checkIcon;

	public CouponObjectItemHolder(CouponObjectAdapter adapter, View view) {
		this.adapter = adapter;

		root = (LinearLayout) view.findViewById(R.id.coupons_item_root_layout);

		background = (LinearLayout) view
				.findViewById(R.id.coupon_container_layout);
		discountText = (TextView) view.findViewById(R.id.coupon_discount_text);
		typeLabel = (TextView) view.findViewById(R.id.coupon_type_label);
		amountText = (TextView) view.findViewById(R.id.coupon_amount_label);
		detailText = (TextView) view.findViewById(R.id.coupon_detail_text);
		dateText = (TextView) view.findViewById(R.id.coupon_date_text);
		timeText = (TextView) view.findViewById(R.id.coupon_time_text);
		useRangeText = (TextView) view.findViewById(R.id.coupon_use_range_text);
		sourceText = (TextView) view.findViewById(R.id.coupon_source_text);
		checkIcon = (ImageView) view.findViewById(R.id.coupons_icon_left);		

		// State 0 uses a plain background, hides the check icon and sets a shadow radius of 0, so
		// there is no shadow. State 1 uses a blue background with shadows and shows the check icon
		// for selection. Other states use blue with no shadow and hide the icon.
		switch (adapter.couponState) {
		case 0:
			checkIcon.setVisibility(View.GONE);
			background.setBackgroundResource(R.drawable.coupon_list_item_plain_bg);
			discountText.setShadowLayer(0, 0, 0, adapter.context
					.getResources().getColor(R.color.cooupon_normal_text_color));
			typeLabel.setShadowLayer(0, 0, 0, adapter.context.getResources()
					.getColor(R.color.cooupon_normal_text_color));
			amountText.setShadowLayer(0, 0, 0, adapter.context.getResources()
					.getColor(R.color.cooupon_normal_text_color));
			break;
		case 1:
			checkIcon.setVisibility(View.VISIBLE);
			background.setBackgroundResource(R.drawable.coupon_list_item_blue_bg);
			discountText.setShadowLayer(10, 5, 5, adapter.context
					.getResources().getColor(R.color.cooupon_blue_text_color));
			typeLabel.setShadowLayer(10, 5, 5, adapter.context.getResources()
					.getColor(R.color.cooupon_blue_text_color));
			amountText.setShadowLayer(10, 5, 5, adapter.context.getResources()
					.getColor(R.color.cooupon_blue_text_color));
			break;
		default:
			background.setBackgroundResource(R.drawable.coupon_list_item_blue_bg);
			checkIcon.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * Items must match adapter.couponType. A laundry coupon in a type 1 adapter, or the reverse, throws
	 * ClassCastException at the cast. Money values are in hundredths: getSum() 1250 shows as
	 * "12.5".
	 */
	public void bind(Object data) {
		// Six entries indexed by lmode, so cases 2, 3 and 5 need lmode from 0 to 5, or the lookup
		// throws ArrayIndexOutOfBoundsException.
		String[] washModes = { "\u6240\u6709\u6a21\u5f0f", "\u6807\u51c6\u6a21\u5f0f", "\u5feb\u901f\u6a21\u5f0f",
				"\u5f3a\u529b\u6a21\u5f0f", "\u5355\u8131\u6c34\u6a21\u5f0f", "\u8f7b\u67d4\u6a21\u5f0f" };
		String dateRange = "";
		String timeRange = "";
		// ctype keeps 0 only if the item has that value, and 0 matches no display case.
		int ctype = 0;
		double amount = 0;
		double discount = 0;
		String useRange = "";
		String source = "";
		int lmode = 0;
		// At most one decimal and no trailing zero: 1000 hundredths shows as "10" and 1234 shows
		// as "12.3".
		DecimalFormat format = new DecimalFormat("#.#");
		String discountAmountFormat = adapter.context
				.getString(R.string.decreaseAmountFormat);
		String rechargeAmountFormat = adapter.context
				.getString(R.string.amountFormat);
		String normalFormat = adapter.context
				.getString(R.string.coupon_detail_format);
		
		// Read once here because cases 2, 3 and 5 all format the wash mode with it.
		String modeFormat = adapter.context.getString(R.string.modeFormat);

		adapter.context.getString(R.string.coupons_discount);
		// type 1 lists recharge coupons, any other type lists laundry coupons
		if (1 == adapter.couponType) {			
			CouponRechargeResp.CouponRechargeDetials coupon = (CouponRechargeResp.CouponRechargeDetials) data;
			ctype = coupon.getCtype();				
			// Unlike CouponListItemHolder, this try wraps only the date and time. Amount, discount
			// and the other fields are read after it, so a missing time range cannot leave them at
			// zero.
			try {
				dateRange = (String) coupon.getTime_range().getDate().get("start")
						+ "-" + (String) coupon.getTime_range().getDate().get("end");

				timeRange = (String) coupon.getTime_range().getTime().get("start")
						+ "-" + (String) coupon.getTime_range().getTime().get("end");
			} catch (Exception e) {
				e.printStackTrace();
			}

			useRange = coupon.getUse_range();
			amount = (double) coupon.getSum() / 100;
			discount = (double) coupon.getDiscount() / 100;
			lmode = coupon.getLmode();
			source = coupon.getSource();
			// The image follows the selected flag on every bind, so a recycled row always takes
			// the current item's mark.
			if (coupon.isSelected()) {
				checkIcon.setImageResource(R.drawable.icon_sure_select);
			} else {
				checkIcon.setImageResource(R.drawable.icon_sure_unselect);
			}
		} else {
			// The same reads as the recharge branch, on the laundry detail class.
			CouponLaundryResp.CouponLaundryDetials coupon = (CouponLaundryResp.CouponLaundryDetials) data;
			ctype = coupon.getCtype();				

			try {
				dateRange = (String) coupon.getTime_range().getDate().get("start")
						+ "-" + (String) coupon.getTime_range().getDate().get("end");

				timeRange = (String) coupon.getTime_range().getTime().get("start")
						+ "-" + (String) coupon.getTime_range().getTime().get("end");
			} catch (Exception e) {
				e.printStackTrace();
			}

			useRange = coupon.getUse_range();
			amount = (double) coupon.getSum() / 100;
			discount = (double) coupon.getDiscount() / 100;
			lmode = coupon.getLmode();
			source = coupon.getSource();
			if (coupon.isSelected()) {
				checkIcon.setImageResource(R.drawable.icon_sure_select);
			} else {
				checkIcon.setImageResource(R.drawable.icon_sure_unselect);
			}
		}
		// dateRange and timeRange stay "" when the try above failed.
		dateText.setText(dateRange);
		timeText.setText(timeRange);
		useRangeText.setText(useRange);
		sourceText.setText(source);

		// Each case sets the visibility of all three headline views. A ctype outside 1 to 5 leaves
		// them, and detailText, as the previous bind left them on a recycled row.
		switch (ctype) {
		case 1:
			discountText.setText(format.format(discount));
			typeLabel.setText(R.string.coupon_recharge_label);
			amountText.setText(String.format(rechargeAmountFormat,
					format.format(amount)));
			detailText.setText(String.format(normalFormat,
					format.format(amount)));
			discountText.setVisibility(View.VISIBLE);
			typeLabel.setVisibility(View.VISIBLE);
			amountText.setVisibility(View.VISIBLE);
			break;
		case 2:
			// String.valueOf prints the raw double, so a discount of 500 gives "5.0" here but "5"
			// in cases 1 and 4.
			discountText.setText(String.valueOf(discount));
			typeLabel.setText(R.string.freeWashText);
			detailText.setText(String.format(modeFormat,
					washModes[lmode]));
			discountText.setVisibility(View.VISIBLE);
			typeLabel.setVisibility(View.VISIBLE);
			amountText.setVisibility(View.GONE);
			break;
		case 3:
			discountText.setText("");
			typeLabel.setText(R.string.gift_coupon);
			detailText.setText(String.format(modeFormat,
					washModes[lmode]));
			// INVISIBLE keeps the view's layout space, while the GONE amount text gives its space
			// up.
			discountText.setVisibility(View.INVISIBLE);
			typeLabel.setVisibility(View.VISIBLE);
			amountText.setVisibility(View.GONE);
			break;
		case 4:
			discountText.setText(format.format(discount));
			typeLabel.setText(R.string.free_wash_ticket);
			amountText.setText(String.format(discountAmountFormat, format
					.format(amount)));
			detailText.setText(String.format(normalFormat,
					format.format(amount)));

			discountText.setVisibility(View.VISIBLE);
			typeLabel.setVisibility(View.VISIBLE);
			amountText.setVisibility(View.VISIBLE);
			break;
		case 5:
			discountText.setText(String.valueOf(discount));
			typeLabel.setText(R.string.free_wash_ticket);
			// A fixed string resource takes the place of a formatted amount.
			amountText.setText(R.string.coupons_discount);
			detailText.setText(String.format(modeFormat,
					washModes[lmode]));

			discountText.setVisibility(View.VISIBLE);
			typeLabel.setVisibility(View.VISIBLE);
			amountText.setVisibility(View.VISIBLE);
			break;
		}
	}

}
