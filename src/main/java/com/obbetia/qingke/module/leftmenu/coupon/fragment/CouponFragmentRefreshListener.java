/*
 * Turns the pull gestures on CouponFragment's list into requests: a pull-down refreshes the count,
 * resets paging and reloads, and a pull-up asks for the next page. The flags set here tell
 * CouponListCallback which gesture to finish.
 */
package com.obbetia.qingke.module.leftmenu.coupon.fragment;

import android.view.View;
import android.widget.ListView;

import com.obbetia.qingke.view.pull.PullToRefreshBase;
import com.obbetia.qingke.view.pull.PullToRefreshListener;

class CouponFragmentRefreshListener implements PullToRefreshListener<ListView>
{
	final CouponFragment fragment;
	
	CouponFragmentRefreshListener(CouponFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView)
	{
		fragment.requestCouponCount();
		fragment.headerProgressBar.setVisibility(View.GONE);
		fragment.isRefreshing = true;
		fragment.isLoadingMore = false;
		fragment.pageOffset = 0;
		fragment.lastOffset = 0;
		// Refetches at least as many rows as were shown. With 35 loaded, a refresh asks for 35
		// from offset 0, not 20.
		int size = fragment.couponList.size() > fragment.pageSize ? fragment.couponList.size() : fragment.pageSize;
		fragment.couponList.clear();
		fragment.requestCouponList(size);
	}
	
	@Override
	public void onLoadMore(PullToRefreshBase<ListView> refreshView)
	{
		fragment.isRefreshing = false;
		fragment.isLoadingMore = true;
		fragment.requestCouponList(fragment.pageSize);
	}
}
