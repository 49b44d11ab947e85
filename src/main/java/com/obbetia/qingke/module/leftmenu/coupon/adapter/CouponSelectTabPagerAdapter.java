package com.obbetia.qingke.module.leftmenu.coupon.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obbetia.qingke.module.leftmenu.coupon.fragment.CouponSelectFragment;

/**
 * Two-tab pager for choosing a coupon. Both pages get the same mode, state, kind, limit and filter
 * and differ only in the first argument to newInstance.
 */
public class CouponSelectTabPagerAdapter extends FragmentPagerAdapter {
	private String[] titles;
	private Fragment fragmentType0;
	private Fragment fragmentType1;
	private int mode = 0;
	private int state = 0;
	private int kind = 0;
	private int limit = 0;
	private String filter = null;

	public CouponSelectTabPagerAdapter(FragmentManager fm,
			int mode, int state, int kind, int limit, String filter) {
		super(fm);
		this.mode = mode;
		this.state = state;
		this.kind = kind;
		this.limit = limit;
		this.filter = filter;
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
	 * Tab 0 builds the type 1 fragment and tab 1 the type 0 one. Each fragment is created on first
	 * request and reused after that. Any other position returns null.
	 */
	@Override
	public Fragment getItem(int position) {
		Fragment result = null;		
		switch (position) {
		case 1:
			if (fragmentType0 == null) {
				fragmentType0 = CouponSelectFragment.newInstance(0, mode,
						state, kind, limit, filter);
			}
			result = fragmentType0;
			break;
		case 0:
			if (fragmentType1 == null) {
				fragmentType1 = CouponSelectFragment.newInstance(1, mode,
						state, kind, limit, filter);
			}
			result = fragmentType1;
			break;
		}
		return result;
	}
}
