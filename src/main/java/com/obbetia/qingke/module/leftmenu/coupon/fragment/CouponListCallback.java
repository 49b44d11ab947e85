/*
 * Applies a coupon list reply to CouponFragment. On success it appends the page to the shared
 * couponList, moves pageOffset to the new size, and refreshes the header and adapter. On failure
 * it shows a dialog or toast chosen by the response code. In every case it then ends whichever
 * pull gesture is running, based on the fragment's isRefreshing and isLoadingMore flags.
 */
package com.obbetia.qingke.module.leftmenu.coupon.fragment;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.data.Coupon.CouponListResp;
import com.obbetia.qingke.module.leftmenu.coupon.adapter.CouponListAdapter;
import com.obbetia.qingke.utils.AppUtils;
import com.obbetia.qingke.utils.ToastUtils;

class CouponListCallback implements ResponseCallback<CouponListResp>
{
	final CouponFragment fragment;
	
	CouponListCallback(CouponFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(ResponseInfo info, CouponListResp response)
	{
		Log.d("CouponFragment", "queryCouponCanUseList. " + info.code + ", " + info.message + ", " + info.statusCode);
		
		if (info.code == 0 && response != null)
		{
			if (0 == response.code)
			{
				// A successful reply with no list means there is nothing more; the toast appears
				// only for a pull-up, not for a refresh or the first load.
				if (response.getData() != null && response.getData().getList() == null)
				{
					if (fragment.isLoadingMore)
					{
						ToastUtils.showShort(MyApplication.getContext(), R.string.cl_a_no_more);
					}
				}
				// Saved before appending so the scroll after a pull-up can find where the new rows
				// begin.
				fragment.lastOffset = fragment.pageOffset;
				if (response.getData() != null && response.getData().getList() != null)
				{
					fragment.couponList.addAll(response.getData().getList());
					// Taken from the list size instead of adding pageSize, so a short page of 7
					// after 20 rows gives 27.
					fragment.pageOffset = fragment.couponList.size();
					Log.d("CouponFragment", "queryCouponCanUseList.size " + response.getData().getList().size());
				}
				fragment.updateEmptyState();
				if (fragment.adapter == null)
				{
					fragment.adapter = new CouponListAdapter(fragment.context, fragment.couponState);
					fragment.adapter.setCoupons(fragment.couponList);
					fragment.listView.setAdapter(fragment.adapter);
				}
				else
				{
					fragment.adapter.setCoupons(fragment.couponList);
					fragment.adapter.notifyDataSetChanged();
				}
			}
			else
			{
				// These two response codes get their own message; any other nonzero code gets a
				// generic failure toast.
				if (403001 == response.code)
				{
					AppUtils.showMessageDialog(MyApplication.getContext().getResources().getString(R.string.couponlist_null), fragment.context); 
				}
				else if (403004 == response.code)
				{
					ToastUtils.showShort(R.string.cl_a_validate_error);
				}
				else
				{
					ToastUtils.showShort(R.string.get_coupon_list_failed);
				}
			}
		}
		else
		{
			ToastUtils.showShort(R.string.cl_a_get_coupon_failed);
		}
		
		if (fragment.isRefreshing)
		{
			fragment.isRefreshing = false;
			fragment.refreshListView.finishRefresh();
		}
		
		if (fragment.isLoadingMore)
		{
			fragment.isLoadingMore = false;
			fragment.refreshListView.finishLoadMore();
			fragment.listView.smoothScrollBy(1, 1);
			// Adds 1 for the header at position 0. With 20 earlier rows, lastOffset is 20 and the
			// scroll goes to position 21, the first new coupon.
			fragment.listView.smoothScrollToPosition(fragment.lastOffset + 1);
		}
	}
}
