/*
 * Turns the coupon list answer for IcRechargeActivity.queryCouponRecharge into a count and passes
 * it to updateCouponCount.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge.activity;

import android.util.Log;

import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.Coupon.CouponRechargeResp;

class CouponCountCallback implements ResponseCallback<CouponRechargeResp> {
    final IcRechargeActivity activity;

    CouponCountCallback(IcRechargeActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResponse(ResponseInfo responseInfo, CouponRechargeResp resp) {
        Log.d(activity.tag, "queryRechargeCouponList:" + responseInfo.code + ", " + responseInfo.message + ", " + responseInfo.statusCode);
        // Any failure, including a nonzero server code, returns silently, so the count text and
        // the coupon selection stay as they were.
        if (responseInfo.code != 0 || resp == null || resp.code != 0) {
            return;
        }
        // A missing data object or list counts as zero coupons; for example, a null list leads to
        // updateCouponCount(0).
        int count = 0;
        if (resp.getData() != null && resp.getData().getList() != null) {
            count = resp.getData().getList().size();
        }
        activity.updateCouponCount(count);
    }
}
