/*
 * Reloads CouponSelectFragment's whole coupon list on pull-down by clearing couponList and calling
 * loadCouponsByType. Pull-up does nothing, since pull loading is turned off for that list.
 */
package com.obbetia.qingke.module.leftmenu.coupon.fragment;

import android.view.View;
import android.widget.ListView;

import com.obbetia.qingke.view.pull.PullToRefreshBase;
import com.obbetia.qingke.view.pull.PullToRefreshListener;

class CouponSelectRefreshListener implements PullToRefreshListener<ListView>
{
	final CouponSelectFragment fragment;
	
	CouponSelectRefreshListener(CouponSelectFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView)
	{
		fragment.headerProgressBar.setVisibility(View.GONE);
		fragment.isRefreshing = true;
		// Cleared here as well as in the reload methods, so the list is empty before the request
		// goes out.
		fragment.couponList.clear();
		fragment.loadCouponsByType();
	}
	
	@Override
	public void onLoadMore(PullToRefreshBase<ListView> refreshView)
	{
		
	}
}
