/*
 * Records which coupon the user tapped in CouponSelectFragment and builds the summary text that
 * confirm will return. Position 0 is the list header and is ignored. Other positions map to index
 * position minus one in rechargeList (couponType 1) or laundryList (couponType 2). A tap toggles
 * the tapped code's selected flag and clears all others, then updates the fragment's isSelected,
 * selectedPosition and selectedCouponCode and redraws the adapter. A deselection ends by emptying
 * selectedCouponCode.
 */
package com.obbetia.qingke.module.leftmenu.coupon.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.obbetia.qingke.R;
import com.obbetia.qingke.data.Coupon.CouponLaundryResp;
import com.obbetia.qingke.data.Coupon.CouponRechargeResp;

import java.text.DecimalFormat;

class CouponSelectItemClickListener implements AdapterView.OnItemClickListener {
    final CouponSelectFragment fragment;

    CouponSelectItemClickListener(CouponSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Set before the header check, so a tap on the header also makes confirm take its result
        // branch.
        fragment.userClicked = true;
        // 第0项为列表头部
        if (0 == position) {
            return;
        }
        fragment.selectedIcon = (ImageView) view.findViewById(R.id.coupons_icon_left);
        int currentPos = position - 1;
        // "#.#" gives at most one decimal place: 12.5 prints as "12.5" and 10.0 as "10".
        fragment.priceFormat = new DecimalFormat("#.#");
        fragment.rechargeFormatType1 = fragment.context.getString(R.string.coupon_result_format_recharge_1);
        fragment.laundryFormatType2 = fragment.context.getString(R.string.coupon_result_format_laundry_2);
        fragment.laundryFormatType5 = fragment.context.getString(R.string.coupon_result_format_laundry_5);
        fragment.rechargeFormatType4 = fragment.context.getString(R.string.coupon_result_format_recharge_4);
        fragment.resultText = fragment.getString(R.string.coupon_result);
        switch (fragment.couponType) {
            case 1: {// 充值
                CouponRechargeResp.CouponRechargeDetials coupon = fragment.rechargeList.get(currentPos);

                fragment.selectedSum = coupon.getSum() / 100;
                // The discount is stored in hundredths, so 250 becomes 2.5 here.
                fragment.selectedDiscount = coupon.getDiscount() / 100d;
                fragment.selectedCouponType = coupon.getCtype();
                // Only subtypes 1 and 4 get a formatted text; any other subtype keeps the generic
                // coupon_result string set above.
                if (fragment.selectedCouponType == 1) {
                    fragment.resultText = String.format(fragment.rechargeFormatType1,
                            fragment.priceFormat.format(fragment.selectedSum),
                            fragment.priceFormat.format(fragment.selectedDiscount));
                } else if (fragment.selectedCouponType == 4) {
                    fragment.resultText = String.format(fragment.rechargeFormatType4,
                            fragment.priceFormat.format(fragment.selectedSum),
                            fragment.priceFormat.format(fragment.selectedDiscount));
                }
                fragment.selectedCouponCode = coupon.getCcode();
                // Matching by code toggles every row with the tapped code and clears the rest, so
                // at most one code is marked after the loop.
                for (CouponRechargeResp.CouponRechargeDetials other : fragment.rechargeList) {
                    if (other.getCcode().equals(coupon.getCcode())) {
                        other.setSelected(!other.isSelected());
                    } else {
                        other.setSelected(false);
                    }
                }
                // When the caller passed a code, isSelected follows the tapped coupon's flag, and
                // selectedPosition moves only for a coupon other than that one.
                if (fragment.initialCouponCode != null && !fragment.initialCouponCode.equals("")) {
                    if (fragment.initialCouponCode.equals(fragment.selectedCouponCode)) {
                        fragment.isSelected = coupon.isSelected();
                    } else {
                        fragment.isSelected = coupon.isSelected();
                        fragment.selectedPosition = currentPos;
                        fragment.selectedCouponCode = coupon.getCcode();
                    }
                } else if (fragment.selectedPosition == currentPos) {
                    fragment.isSelected = !fragment.isSelected;
                } else {
                    fragment.isSelected = true;
                    fragment.selectedPosition = currentPos;
                    fragment.selectedCouponCode = coupon.getCcode();
                }

                fragment.adapter.notifyDataSetChanged();
                break;
            }
            case 2: {// 洗衣

                CouponLaundryResp.CouponLaundryDetials coupon = fragment.laundryList.get(currentPos);
                fragment.selectedCouponCode = coupon.getCcode();
                fragment.selectedCouponType = coupon.getCtype();
                // Same toggle as for recharge coupons: the tapped code flips and every other
                // laundry row is cleared.
                for (CouponLaundryResp.CouponLaundryDetials other : fragment.laundryList) {
                    if (other.getCcode().equals(coupon.getCcode())) {
                        other.setSelected(!other.isSelected());
                    } else {
                        other.setSelected(false);
                    }
                }
                if (fragment.initialCouponCode != null && !fragment.initialCouponCode.equals("")) {
                    if (fragment.initialCouponCode.equals(fragment.selectedCouponCode)) {
                        fragment.isSelected = coupon.isSelected();
                    } else {
                        fragment.isSelected = coupon.isSelected();
                        fragment.selectedPosition = currentPos;
                        fragment.selectedCouponCode = coupon.getCcode();
                    }
                } else if (fragment.selectedPosition == currentPos) {
                    fragment.isSelected = !fragment.isSelected;
                } else {
                    fragment.isSelected = true;
                    fragment.selectedPosition = currentPos;
                    fragment.selectedCouponCode = coupon.getCcode();
                }

                fragment.adapter.notifyDataSetChanged();

                // Set after the selection logic; the confirm listener uses it to choose result
                // code 2, 5 or 3.
                fragment.laundryCouponType = coupon.getCtype();
                if (2 == fragment.laundryCouponType) {
                    fragment.laundryDiscount = coupon.getDiscount() / 100d;
                    fragment.resultText = String.format(fragment.laundryFormatType2, fragment.laundryDiscount);
                } else if (5 == fragment.laundryCouponType) {
                    fragment.laundryDiscount = coupon.getDiscount() / 100d;
                    fragment.resultText = String.format(fragment.laundryFormatType5, fragment.laundryDiscount);
                } else {
                    // Other laundry subtypes get a fixed text and no discount, and laundryDiscount
                    // keeps its value from an earlier tap.
                    fragment.resultText = fragment.context.getString(R.string.coupon_result_format_laundry_3);
                }
                break;
            }
            default:
                break;
        }
        // After a deselection, confirm sends an empty code together with coupon_isseleted set to
        // false.
        if (!fragment.isSelected) {
            fragment.selectedCouponCode = "";// 未选中时清空券码
        }
    }
}
