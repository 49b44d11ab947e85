/*
 * setTitles must be called before the pager queries the adapter, because the count and labels come
 * from that array.
 */
package com.obbetia.qingke.module.leftmenu.icrecharge;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager with two IcDetailFragment pages, spending records and recharge records, created lazily
 * and kept so callers can reach them through the getters below.
 */
public class IcDetailAdapter extends FragmentPagerAdapter {
	
	private String[] titles;
	private IcDetailFragment consumeFragment;
	private IcDetailFragment rechargeFragment;

	public IcDetailAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public void setTitles(String[] titles) {
		this.titles = titles;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The position must lie within the titles array.
		return titles[position];
	}

	@Override
	public int getCount() {
		// If more than two titles are set, getItem returns null for positions past 1.
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch(position) {
		case 0:
			if(consumeFragment == null) {
				consumeFragment = new IcDetailFragment();
			}
			fragment = consumeFragment;
			break;
		case 1:
			if(rechargeFragment == null) {
				rechargeFragment = new IcDetailFragment();
			}
			fragment = rechargeFragment;
			break;
		default:
			break;
		}
		return fragment;
	}
	
	/**
	 * Returns null until the pager has requested position 0; the same holds for position 1 below.
	 */
	public IcDetailFragment getConsumeFragment() {
		return consumeFragment;
	}
	
	public IcDetailFragment getRechargeFragment() {
		return rechargeFragment;
	}
	
}
