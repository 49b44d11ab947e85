package com.obbetia.qingke.module.leftmenu.coupon.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obbetia.qingke.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter over untyped coupon items. couponType decides which detail class the holder casts each
 * item to: 1 means recharge, anything else laundry. couponState, the usable flag, picks the row
 * look.
 */
public class CouponObjectAdapter extends BaseAdapter {

	Context context;
	private List<Object> items = new ArrayList<Object>();
	int couponState;
	int couponType;

	public CouponObjectAdapter(Context context, int couponState, int couponType) {
		this.context = context;
		this.couponState = couponState;
		this.couponType = couponType;
	}

	@Override
	public int getCount() {
		if (items != null) {
			Log.d("CouponListAdapter", "mDatas.size()==" + items.size());
			return items.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Copies the given items into the adapter's own list. Calling notifyDataSetChanged is left to
	 * the caller.
	 */
	public void setItems(List<Object> items) {
		if (this.items == null) {
			this.items = Collections.emptyList();
		} else {
			if (this.items.size() != 0) {
				this.items.clear();
			}
			this.items.addAll(items);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("CouponListAdapter", "position:" + position);
		Object coupon = getItem(position);
		// A holder is created once per inflated row and stored as the tag. Its styling comes from
		// couponState, which is fixed for this adapter, so reused rows only need bind.
		View view = convertView;
		CouponObjectItemHolder holder = null;
		if (view == null) {
			view = View.inflate(context, R.layout.coupon_list_item, null);
			holder = new CouponObjectItemHolder(this, view);
			view.setTag(holder);
		} else {
			holder = (CouponObjectItemHolder) view.getTag();
		}
		Log.d("CouponListAdapter", "position:" + position);
		holder.bind(coupon);
		return view;
	}

}
