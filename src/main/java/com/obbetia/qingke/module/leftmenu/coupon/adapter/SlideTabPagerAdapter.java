/*
 * Three-tab pager for the coupon list, with tabs 0, 1 and 2 holding CouponFragment instances built
 * with 1, 2 and 3. Each fragment is created on the first getItem call for its tab and kept in a
 * field, so later calls return the same instance. setTitles must run before the pager asks for a
 * count or a title. The titles array sets the page count, and only positions 0 to 2 have a
 * fragment; any other position gets null.
 */
package com.obbetia.qingke.module.leftmenu.coupon.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.obbetia.qingke.module.leftmenu.coupon.fragment.CouponFragment;

public class SlideTabPagerAdapter extends FragmentPagerAdapter {
	private String[] titles;
	private CouponFragment notUsedFragment;
	private CouponFragment expiredFragment;
	private CouponFragment usedFragment;

	public SlideTabPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	public void setTitles(String[] titles) {
		this.titles = titles;
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment result = null;
		switch (position) {
		case 0:
			if (notUsedFragment == null) {
				Log.d("SlideTabPagerAdapter", "mCouponCanUseFragment");
				notUsedFragment = CouponFragment
						.newInstance(1);				
			}			
			result = notUsedFragment;
			break;
		case 1:
			if (expiredFragment == null) {
				expiredFragment = CouponFragment
						.newInstance(2);
			}
			result = expiredFragment;
			break;
		case 2:
			if (usedFragment == null) {
				usedFragment = CouponFragment
						.newInstance(3);
			}
			result = usedFragment;
			break;
		}
		return result;
	}
}
