/*
 * Counts the coupons returned by the recharge-coupon query and hands the count to
 * refreshCouponInfo. A failed request or a non-zero server code is ignored, which leaves the
 * coupon views as they were.
 */
package com.obbetia.qingke.module.leftmenu.mywallet.activity;

import android.util.Log;

import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.Coupon.CouponRechargeResp;

class CouponListCallback implements ResponseCallback<CouponRechargeResp> {
    final MyWalletActivity activity;

    CouponListCallback(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo info, CouponRechargeResp response) {
        Log.d(activity.tag, "queryRechargeCouponList:" + info.code + ", " + info.message + ", "
                + info.statusCode);
        if (info.code == 0 && response != null && response.code == 0) {
            int couponCount = 0;
            // A missing data block or list counts as zero coupons instead of failing.
            if (response.getData() != null && response.getData().getList() != null) {
                couponCount = response.getData().getList().size();
            }

            activity.refreshCouponInfo(couponCount);
        }
    }
}
