/*
 * List adapter for nearby washer rooms. setItems copies the given objects and refreshes the list,
 * and getItemViewType sorts positions into first, last, single and middle types. getView builds or
 * reuses a row whose NearbyWasherHolder writes the item's values into this adapter's fields and
 * then shows them.
 */
package com.obbetia.qingke.module.home.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obbetia.qingke.R;

import java.util.ArrayList;
import java.util.List;

public class NearbyWasherAdapter extends BaseAdapter {

    Context context;

	private List<Object> items = new ArrayList<Object>();
	
	
	public NearbyWasherAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public int getCount() {
	    if(items != null) {
            Log.d("NearbyWasherAdapter", "mDatas.size()=="+items.size());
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
		
		return 0;
	}
	
	@Override
	public int getViewTypeCount() {
		
		// This must cover the four types, 0 to 3, that getItemViewType returns.
		return 4;
	}
	
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		// With 3 items, position 0 is type 1, position 2 is type 2 and position 1 is type 0. With
		// 1 item, its only row is type 3.
		if(items.size() > 1 && position == 0) {
			type = 1;
		} else if(items.size() > 1 && position == items.size() - 1){
			type = 2;
		} else if(items.size() == 1) {
			type = 3;
		} else {
			type = 0;
		}
		return type;
	}

	public void setItems(List<Object> items) {
        // null gives a fresh empty list. Otherwise the elements are copied into the adapter's own
        // list, so later changes to the caller's list do not show here.
        if(items == null) {
            this.items = new ArrayList<Object>();
        } else {
            if(this.items.size() != 0) {
                this.items.clear();
            }
            this.items.addAll(items);
        }

		notifyDataSetChanged();
	}

	/**
	 * NearbyWasherHolder.bind writes these for each row and reads them back right away, so they
	 * keep only the last row's values.
	 */
	View divider;
	String roomName;
	String roomId;
	String address;
	int allCount;
	int idleCount;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("NearbyWasherAdapter", "position:" + position);
		Object detail = getItem(position);
		NearbyWasherHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_item_nearby_washer, null);
			// The view type is passed only when the holder is created, so it sets the divider once
			// per row view.
			holder = new NearbyWasherHolder(this, convertView, getItemViewType(position));
			convertView.setTag(holder);
		} else {
			holder = (NearbyWasherHolder)convertView.getTag();
		}

		Log.d("NearbyWasherAdapter", "position:" + position);
		holder.bind(detail);

		return convertView;
	}
}
