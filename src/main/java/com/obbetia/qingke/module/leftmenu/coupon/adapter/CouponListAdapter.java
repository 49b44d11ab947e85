package com.obbetia.qingke.module.leftmenu.coupon.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obbetia.qingke.R;
import com.obbetia.qingke.data.Coupon.CouponListResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List adapter for coupon rows. The coupon state passed in picks the row colours once per inflated
 * row, in CouponListItemHolder's constructor.
 */
public class CouponListAdapter extends BaseAdapter {

	Context context;
	private List<CouponListResp.CouponListDetials> coupons = new ArrayList<CouponListResp.CouponListDetials>();
	private int couponState;

	public CouponListAdapter(Context context, int couponState) {
		this.context = context;
		this.couponState = couponState;
	}

	@Override
	public int getCount() {
		if (coupons != null) {
			Log.d("CouponListAdapter", "mCoupons.size()==" + coupons.size());
			return coupons.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return getCoupon(position);
	}

	public CouponListResp.CouponListDetials getCoupon(int position) {
		return coupons.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Copies the given entries into the adapter's own list, replacing what was shown.
	 * notifyDataSetChanged is left to the caller.
	 */
	public void setCoupons(List<CouponListResp.CouponListDetials> coupons) {
		if (this.coupons == null) {
			this.coupons = Collections.emptyList();
		} else {
			if (this.coupons.size() != 0) {
				this.coupons.clear();
			}
			this.coupons.addAll(coupons);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("CouponListAdapter", "position:" + position);
		CouponListResp.CouponListDetials coupon = getCoupon(position);
		// Recycled rows carry their holder in the tag, so inflation and view lookups happen once
		// per row. The holder's colours are set at inflation, and all rows of this adapter share the
		// same coupon state.
		View view = convertView;
		CouponListItemHolder holder = null;
		if (view == null) {
			view = View.inflate(context, R.layout.coupon_list_item, null);
			holder = new CouponListItemHolder(this, view, couponState);
			view.setTag(holder);
		} else {
			holder = (CouponListItemHolder) view.getTag();
		}
		Log.d("CouponListAdapter", "position:" + position);
		holder.bind(coupon);
		return view;
	}

}
