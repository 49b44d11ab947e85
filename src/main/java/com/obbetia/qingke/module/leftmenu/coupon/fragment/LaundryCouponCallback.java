/*
 * Handles the server reply for a laundry coupon query and writes the result straight into a
 * CouponSelectFragment's fields. It first ends any pull-to-refresh in progress. On success it
 * marks coupons that match the fragment's initial coupon code as selected, appends them to the
 * shared couponList, reports the count to the fragment's listener, then creates or refreshes the
 * list adapter. Error codes and transport failures produce a dialog or a toast instead.
 */
package com.obbetia.qingke.module.leftmenu.coupon.fragment;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.data.Coupon.CouponLaundryResp;
import com.obbetia.qingke.module.leftmenu.coupon.adapter.CouponObjectAdapter;
import com.obbetia.qingke.utils.AppUtils;
import com.obbetia.qingke.utils.ToastUtils;

class LaundryCouponCallback implements ResponseCallback<CouponLaundryResp> {

		final CouponSelectFragment fragment;

		LaundryCouponCallback(CouponSelectFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onResponse(ResponseInfo info, CouponLaundryResp response) {
			Log.d("CouponSelectFragment", "queryLaundryCouponList. " + info.code + ", " + info.message + ", " + info.statusCode);
			// Refresh state is cleared before any result checks, so the pull indicator stops even
			// when the reply is an error.
			if(fragment.isRefreshing) {
				fragment.isRefreshing = false;
				fragment.refreshListView.onRefreshComplete();
			}
			// Both codes must be 0 for the list path: info.code for the transport and
			// response.code for the server result.
			if(info.code == 0 && null != response) {
				if(response.code == 0) {
					if (response.getData() != null && response.getData().getList() != null) {
						fragment.laundryList = response.getData().getList();
						for (CouponLaundryResp.CouponLaundryDetials couponInfo : fragment.laundryList) {
							// With no initial code every coupon is deselected. Otherwise only a
							// matching code is selected, and a match also sets the fragment's
							// isSelected flag. Example: initial code "A" over coupons "A","B"
							// gives true,false.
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
						// This appends rather than replaces, so entries already in couponList stay
						// ahead of these.
						fragment.couponList.addAll(fragment.laundryList);

						// The count reported is the size of this reply's list, not of the combined
						// couponList.
						fragment.listener.onCountUpdated(response.getData().getList().size(),fragment.couponState);
					}
					// This runs even when data or its list is null.
					fragment.updateEmptyState();

					// The first successful reply builds the adapter and attaches it to the list
					// view. Later replies reuse it and notify it.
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
				} else if(403004 == response.code) {
					ToastUtils.showShort(R.string.tip_no_available_coupon);
				} else {
					ToastUtils.showShort(R.string.tip_server_error_generic);
				}
			} else {
				ToastUtils.showShort(R.string.tip_network_error_generic);
			}
		}

	}
