package com.obbetia.qingke.module.leftmenu.coupon.activity;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.Coupon.CouponCountResp;
import com.obbetia.qingke.module.Log.core.Logger;

// Referenced classes of package com.obbetia.qingke.module.leftmenu.coupon.activity:
//            CouponActivity

class CtypeThreeCallback
    implements ResponseCallback<CouponCountResp> {

    /**
     * Keeps the activity so the result can write its count and rebuild its tab titles.
     */
    final CouponActivity activity;

    CtypeThreeCallback(CouponActivity couponactivity) {
    	activity = couponactivity;
    }

    @Override
    public void onResponse(ResponseInfo responseinfo, CouponCountResp response) {
        // Logs every result, including failures, before any check.
        Logger.debugTagged(activity.tag, (new StringBuilder()).append("queryCtypeCouponCount. ").append(responseinfo.code).append(", ").append(responseinfo.message).append(", ").append(responseinfo.statusCode).toString());
        // Only a successful request with a server code of 0 changes anything; otherwise the count
        // and titles stay as they were.
        if (responseinfo.code == 0 && response != null && response.code == 0)
        {
            try
            {
                // A missing "count" key or a non-Integer value throws here; the catch resets this
                // count to 0.
                activity.ctypeThreeCount = ((Integer) response.getData().get("count")).intValue();
            }
            catch (Exception exception)
            {
                activity.ctypeThreeCount = 0;
                exception.printStackTrace();
            }

            // Rebuilds all three titles so the counts held for the other two types are kept.
            String as[] = new String[3];
            as[0] = (new StringBuilder()).append(activity.getResources().getString(R.string.coupon_not_used)).append("(").append(activity.ctypeOneCount).append(")") .toString();
            as[1] = (new StringBuilder()).append(activity.getResources().getString(R.string.coupon_expired)).append("(").append(activity.ctypeTwoCount).append(")") .toString();
            as[2] = (new StringBuilder()).append(activity.getResources().getString(R.string.coupon_used)).append("(").append(activity.ctypeThreeCount).append(")") .toString();
            activity.pagerAdapter.setTitles(as);
            activity.tabStrip.notifyDataSetChanged();
        }
    }
}
