/*
 * Handles the reply to the coupon count request that CouponFragment sends on pull-down refresh.
 * When both the transport code and the response code are 0, it reads the "count" entry from the
 * response data and passes it, with the fragment's coupon state, to the fragment's listener.
 */
package com.obbetia.qingke.module.leftmenu.coupon.fragment;

import android.util.Log;

import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.Coupon.CouponCountResp;

class CouponCountCallback implements ResponseCallback<CouponCountResp>
{
	final CouponFragment fragment;
	
	CouponCountCallback(CouponFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(ResponseInfo info, CouponCountResp response)
	{
		Log.d("CouponFragment", "queryCouponCount. " + info.code + ", " + info.message + ", " + info.statusCode);
		if (info.code == 0)
		{
			if (response != null)
			{
				if (0 == response.code)
				{
					// Stays 0 if the data map or its "count" entry is missing or not an Integer,
					// because the failed lookup, cast or unboxing is caught. The listener is still
					// told 0 in that case.
					int count = 0;
					try
					{
						count = (Integer) response.getData().get("count");
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					fragment.listener.onCountUpdated(count, fragment.couponState);
				}
			}
		}
	}
}
