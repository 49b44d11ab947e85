/*
 * Handles the server reply for a recharge coupon query on behalf of a CouponSelectFragment,
 * changing its fields directly. It ends any running pull-to-refresh. On success it stores the list
 * as rechargeList, selects coupons whose code equals the fragment's initial coupon code, appends
 * them to the shared couponList, reports this reply's count with the fragment's couponState, and
 * builds or refreshes the adapter. Server error codes get a dialog or toast, and transport
 * failures a network toast.
 */
package com.obbetia.qingke.module.leftmenu.coupon.fragment;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.data.Coupon.CouponRechargeResp;
import com.obbetia.qingke.module.leftmenu.coupon.adapter.CouponObjectAdapter;
import com.obbetia.qingke.utils.AppUtils;
import com.obbetia.qingke.utils.ToastUtils;

class RechargeCouponCallback implements ResponseCallback<CouponRechargeResp> {

		final CouponSelectFragment fragment;

		RechargeCouponCallback(CouponSelectFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onResponse(ResponseInfo info, CouponRechargeResp response) {
			Log.d("CouponSelectFragment", "queryRechargeCouponList:" + info.code + ", " + info.message + ", " + info.statusCode);
			// This is cleared first, so the refresh indicator stops whatever the outcome.
			if(fragment.isRefreshing) {
				fragment.isRefreshing = false;
				fragment.refreshListView.onRefreshComplete();
			}
			// info.code reflects the transport and response.code the server result; only both
			// being 0 fills the list.
			if(info.code == 0 && null != response) {
				if(response.code == 0) {
					if (response.getData() != null && response.getData().getList() != null) {
						fragment.rechargeList = response.getData().getList();
						for (CouponRechargeResp.CouponRechargeDetials couponInfo : fragment.rechargeList) {
							// Example: initial code "B" over coupons "A","B" leaves only "B"
							// selected and sets isSelected. An unset initial code deselects all.
							if (fragment.initialCouponCode != null && fragment.initialCouponCode != "") {
								if (couponInfo.getCcode().equals(fragment.initialCouponCode)) {
									couponInfo.setSelected(true);
									// set default state
									fragment.isSelected = true;
								} else {
									couponInfo.setSelected(false);
								}
							} else {
								couponInfo.setSelected(false);
							}
						}
						// This is the same list object stored in rechargeList, appended so earlier
						// couponList entries remain.
						fragment.couponList.addAll(response.getData().getList());

						fragment.listener.onCountUpdated(response.getData().getList().size(),fragment.couponState);
					}
					// This runs whether or not data was present.
					fragment.updateEmptyState();

					// The first successful reply creates and attaches the adapter; later ones hand
					// it the list again and notify it.
					if(null == fragment.adapter) {
						fragment.adapter = new CouponObjectAdapter(fragment.context, fragment.couponState,fragment.couponType);
						fragment.adapter.setItems(fragment.couponList);
						fragment.listView.setAdapter(fragment.adapter);
					} else {
						fragment.adapter.setItems(fragment.couponList);
						fragment.adapter.notifyDataSetChanged();
					}
				} else if(403001 == response.code) {
					AppUtils.showMessageDialog(MyApplication.getContext().getResources().getString(R.string.tip_token_expired_relogin), fragment.context);
				}else if(403004 == response.code) {
					ToastUtils.showShort(R.string.tip_no_available_coupon);
				} else {
					ToastUtils.showShort(R.string.tip_server_error_generic);
				}
			} else {
				ToastUtils.showShort(R.string.tip_network_error_generic);
			}
		}

	}
