/*
 * Turns a CouponRechargeResp reply into CouponSelectActivity's usableCount and rebuilds both tab
 * titles. LaundryUsableCallback writes the same field, so the number shown comes from the last of
 * them to answer. unusableCount is only read here. A failed reply changes nothing.
 */
package com.obbetia.qingke.module.leftmenu.coupon.activity;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.Coupon.CouponRechargeResp;
import com.obbetia.qingke.module.Log.core.Logger;

/**
 * Keeps no state of its own beyond the activity.
 */
class RechargeUsableCallback
    implements ResponseCallback<CouponRechargeResp> {

    final CouponSelectActivity activity;

    RechargeUsableCallback(CouponSelectActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo info, CouponRechargeResp response) {
        // Logs every result, including failures, before any check.
        Logger.debugTagged(activity.tag, "queryRechargeCouponList:" + info.code + ", " + info.message + ", " + info.statusCode);
        // Only a successful request with a server code of 0 changes anything; otherwise the counts
        // and titles stay as they were.
        if (info.code == 0 && response != null && response.code == 0)
        {
            // The count is the returned list's size, and a null data or list counts as 0.
            if (response.getData() != null && response.getData().getList() != null)
                activity.usableCount = response.getData().getList().size();
            else
                activity.usableCount = 0;
            // Rebuilds both titles so the other tab's count is kept.
            String[] titles = new String[2];
            // For example, a returned list of 6 entries gives the coupon_used_recharge text
            // followed by "(6)".
            titles[0] = activity.getResources().getString(R.string.coupon_used_recharge) + "(" + activity.usableCount + ")";
            // unusableCount is read as it stands, for example 0 before its own reply arrives.
            titles[1] = activity.getResources().getString(R.string.coupon_used_laundry) + "(" + activity.unusableCount + ")";
            activity.pagerAdapter.setTitles(titles);
            // Runs after setTitles, so the strip redraws from the new titles.
            activity.tabStrip.notifyDataSetChanged();
        }
    }
}
