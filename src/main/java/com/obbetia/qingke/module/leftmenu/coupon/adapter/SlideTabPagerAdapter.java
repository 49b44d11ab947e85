package com.obbetia.qingke.module.leftmenu.coupon.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.obbetia.qingke.module.leftmenu.coupon.fragment.CouponFragment;

/**
 * Three-tab coupon pager whose fragments are created lazily and kept in fields.
 */
public class SlideTabPagerAdapter extends FragmentPagerAdapter {
	private String[] titles;
	private CouponFragment canUseFragment;
	private CouponFragment unusedFragment;
	private CouponFragment expiredFragment;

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
	/**
	 * titles must be set before the pager asks for the count.
	 */
	@Override
	public int getCount() {
		return titles.length;
	}

	/**
	 * Tabs 0, 1 and 2 map to CouponFragment types 1, 2 and 3. Any other position returns null, so
	 * titles should hold at most three entries.
	 */
	@Override
	public Fragment getItem(int position) {
		Fragment result = null;
		switch (position) {
		case 0:
			if (canUseFragment == null) {
				Log.d("SlideTabPagerAdapter", "mCouponCanUseFragment");
				canUseFragment = CouponFragment
						.newInstance(1);				
			}			
			result = canUseFragment;
			break;
		case 1:
			if (unusedFragment == null) {
				unusedFragment = CouponFragment
						.newInstance(2);
			}
			result = unusedFragment;
			break;
		case 2:
			if (expiredFragment == null) {
				expiredFragment = CouponFragment
						.newInstance(3);
			}
			result = expiredFragment;
			break;
		}
		return result;
	}
}
