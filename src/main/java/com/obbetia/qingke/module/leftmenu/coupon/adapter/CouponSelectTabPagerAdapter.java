package com.obbetia.qingke.module.leftmenu.coupon.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obbetia.qingke.module.leftmenu.coupon.fragment.CouponSelectFragment;

/**
 * Two-tab pager for choosing a coupon. Both pages get the same coupon type, sum, pay mode, qb
 * number and coupon code and differ only in the first argument to newInstance, the usable flag.
 */
public class CouponSelectTabPagerAdapter extends FragmentPagerAdapter {
	private String[] titles;
	private Fragment unusableFragment;
	private Fragment usableFragment;
	private int couponType = 0;
	private int couponSum = 0;
	private int payModeId = 0;
	private int payQbNum = 0;
	private String couponCode = null;

	public CouponSelectTabPagerAdapter(FragmentManager fm,
			int couponType, int couponSum, int payModeId, int payQbNum, String couponCode) {
		super(fm);
		this.couponType = couponType;
		this.couponSum = couponSum;
		this.payModeId = payModeId;
		this.payQbNum = payQbNum;
		this.couponCode = couponCode;
	}
	public void setTitles(String[] titles) {
		this.titles = titles;
	}
	@Override
	public CharSequence getPageTitle(int position) {		
		return titles[position] ;
	}

	/**
	 * The count comes from titles, so setTitles must be called before the pager uses this adapter.
	 */
	@Override
	public int getCount() {
		return titles.length;
	}
	
	/**
	 * Tab 0 builds the usable (1) fragment and tab 1 the unusable (0) one. Each fragment is
	 * created on first request and reused after that. Any other position returns null.
	 */
	@Override
	public Fragment getItem(int position) {
		Fragment result = null;		
		switch (position) {
		case 1:
			if (unusableFragment == null) {
				unusableFragment = CouponSelectFragment.newInstance(0, couponType,
						couponSum, payModeId, payQbNum, couponCode);
			}
			result = unusableFragment;
			break;
		case 0:
			if (usableFragment == null) {
				usableFragment = CouponSelectFragment.newInstance(1, couponType,
						couponSum, payModeId, payQbNum, couponCode);
			}
			result = usableFragment;
			break;
		}
		return result;
	}
}
