/*
 * Handles the coupon-list reply for the pay screen by storing the number of coupons returned in
 * couponCount and showing that number in countText. A null data object or list counts as zero. A
 * nonzero server code leaves both the count and the label unchanged, and a transport failure shows
 * a toast.
 */
package com.obbetia.qingke.module.washing.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.Coupon.CouponLaundryResp;
import com.obbetia.qingke.utils.ToastUtils;

class CouponListQueryListener implements ResponseCallback<CouponLaundryResp> {
	final ChoosePayModeActivity activity;
	
	CouponListQueryListener(ChoosePayModeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(ResponseInfo info, CouponLaundryResp result) {
		Log.d(activity.tag, "queryRechargeCouponList:" + info.code + ", "
				+ info.message + ", " + info.statusCode);
		if (info.code == 0 && result != null) {
			if (result.code == 0) {
				if(result.getData() != null && result.getData().getList() != null) {
					activity.couponCount = result.getData().getList().size();
				} else {
					activity.couponCount = 0;
				}
				activity.countText.setText(String.valueOf(activity.couponCount));
			}
		} else {
			ToastUtils.showShort(activity,R.string.network_get_failed);
		}
	}
}
