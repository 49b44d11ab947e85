package com.obbetia.qingke.module.leftmenu.coupon.activity;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.Coupon.CouponLaundryResp;
import com.obbetia.qingke.module.Log.core.Logger;

// Referenced classes of package com.obbetia.qingke.module.leftmenu.coupon.activity:
//            CouponSelectActivity

class LaundryFirstCallback
    implements ResponseCallback<CouponLaundryResp> {

    final CouponSelectActivity activity;

    LaundryFirstCallback(CouponSelectActivity couponselectactivity) {
    	activity = couponselectactivity;
    }

    @Override
    public void onResponse(ResponseInfo responseinfo, CouponLaundryResp response) {
        // Logs every result, including failures, before any check.
        Logger.debugTagged(activity.tag, (new StringBuilder()).append("queryLaundryCouponList. ").append(responseinfo.code).append(", ").append(responseinfo.message).append(", ").append(responseinfo.statusCode).toString());
        // Only a successful request with a server code of 0 changes anything; otherwise the counts
        // and titles stay as they were.
        if (responseinfo.code == 0 && response != null && response.code == 0)
        {
            // The count is the returned list's size, and a null data or list counts as 0.
            if (response.getData() != null && response.getData().getList() != null)
                activity.rechargeCount = response.getData().getList().size();
            else
                activity.rechargeCount = 0;
            // Rebuilds both titles so the other tab's count is kept.
            String as[] = new String[2];
            as[0] = (new StringBuilder()).append(activity.getResources().getString(R.string.coupon_used_recharge)).append("(").append(activity.rechargeCount).append(")") .toString();
            as[1] = (new StringBuilder()).append(activity.getResources().getString(R.string.coupon_used_laundry)).append("(").append(activity.laundryCount).append(")") .toString();
            activity.pagerAdapter.setTitles(as);
            activity.tabStrip.notifyDataSetChanged();
        }
    }
}
