/*
 * Handles the reply that sets CouponActivity's expiredCount. It shares three counters with
 * NotUsedCountCallback and the activity. Each callback writes only its own counter but rebuilds
 * every tab title from all three, so whichever reply arrives last shows the current values of all
 * counts. A failed reply leaves the old titles in place.
 */
package com.obbetia.qingke.module.leftmenu.coupon.activity;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.Coupon.CouponCountResp;
import com.obbetia.qingke.module.Log.core.Logger;

/**
 * Keeps no state of its own beyond the activity it writes to.
 */
class ExpiredCountCallback
    implements ResponseCallback<CouponCountResp> {

    /**
     * Keeps the activity so the result can write its count and rebuild its tab titles.
     */
    final CouponActivity activity;

    ExpiredCountCallback(CouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo info, CouponCountResp response) {
        // Logs every result, including failures, before any check.
        Logger.debugTagged(activity.tag, "queryCtypeCouponCount. " + info.code + ", " + info.message + ", " + info.statusCode);
        // Only a successful request with a server code of 0 changes anything; otherwise the count
        // and titles stay as they were.
        if (info.code == 0 && response != null && response.code == 0)
        {
            // A null getData() also throws here and ends in the same catch, giving 0.
            try
            {
                // A missing "count" key or a non-Integer value throws here; the catch resets this
                // count to 0.
                activity.expiredCount = ((Integer) response.getData().get("count")).intValue();
            }
            catch (Exception exception)
            {
                activity.expiredCount = 0;
                exception.printStackTrace();
            }
            // Rebuilds all three titles so the counts held for the other two types are kept.
            String[] titles = new String[3];
            titles[0] = activity.getResources().getString(R.string.coupon_not_used) + "(" + activity.notUsedCount + ")";
            // For example, an expiredCount of 4 gives the expired text followed by "(4)".
            titles[1] = activity.getResources().getString(R.string.coupon_expired) + "(" + activity.expiredCount + ")";
            titles[2] = activity.getResources().getString(R.string.coupon_used) + "(" + activity.usedCount + ")";
            // The array order sets the tab order: not used, expired, used.
            activity.pagerAdapter.setTitles(titles);
            // Runs after setTitles, so when the strip redraws, the adapter already holds the new
            // titles.
            activity.tabStrip.notifyDataSetChanged();
        }
    }
}
