/*
 * Handles the confirm button of CouponSelectFragment by sending the user's choice back to the host
 * activity in a result Intent and closing it. If no row was ever tapped, it finishes without
 * setting a result. The result code and extras depend on the fragment's couponType and, for type
 * 2, on laundryCouponType. CouponSelectItemClickListener fills in all of these.
 */
package com.obbetia.qingke.module.leftmenu.coupon.fragment;

import android.content.Intent;
import android.view.View;

class CouponSelectConfirmListener implements View.OnClickListener {
    final CouponSelectFragment fragment;

    CouponSelectConfirmListener(CouponSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.userClicked) {// 用户没有点击，未改变数据
            fragment.getActivity().finish();
            return;
        }
        // couponType 1 returns result code 1 with the sum, discount and coupon type. A couponType
        // other than 1 or 2 sets no result but still finishes.
        switch (fragment.couponType) {
            case 1: {// 充值结果
                Intent data = new Intent();
                data.putExtra("coupon_result", fragment.resultText);
                // The extra key names must match what the receiving activity reads; "coupon_ccode"
                // is an empty string when the tapped coupon was deselected.
                data.putExtra("coupon_sum", fragment.selectedSum);
                data.putExtra("coupon_discount", fragment.selectedDiscount);
                data.putExtra("coupon_ccode", fragment.selectedCouponCode);
                data.putExtra("coupon_isseleted", fragment.isSelected);
                data.putExtra("coupon_ctype", fragment.selectedCouponType);
                fragment.getActivity().setResult(1, data);
                break;
            }
            case 2: {// 洗衣结果
                // Laundry subtypes 2 and 5 carry a discount and use the subtype itself as the
                // result code. Any other subtype returns code 3 without a discount.
                if (2 == fragment.laundryCouponType) {
                    Intent data = new Intent();
                    data.putExtra("coupon_result", fragment.resultText);
                    data.putExtra("coupon_discount", fragment.laundryDiscount);
                    data.putExtra("coupon_ccode", fragment.selectedCouponCode);
                    data.putExtra("coupon_isseleted", fragment.isSelected);
                    fragment.getActivity().setResult(
                            2, data);
                } else if (5 == fragment.laundryCouponType) {
                    Intent data = new Intent();
                    data.putExtra("coupon_result", fragment.resultText);
                    data.putExtra("coupon_discount", fragment.laundryDiscount);
                    data.putExtra("coupon_ccode", fragment.selectedCouponCode);
                    data.putExtra("coupon_isseleted", fragment.isSelected);
                    fragment.getActivity().setResult(
                            5, data);
                } else {
                    Intent data = new Intent();
                    data.putExtra("coupon_result", fragment.resultText);
                    data.putExtra("coupon_ccode", fragment.selectedCouponCode);
                    data.putExtra("coupon_isseleted", fragment.isSelected);
                    fragment.getActivity().setResult(
                            3, data);
                }
                break;
            }
            default:
                break;
        }
        fragment.getActivity().finish();
    }
}
