/*
 * Holds the container, washer id and state views of one washer row, filled once by
 * WasherInfoAdapter.getView and reused through the view tag.
 */
package com.obbetia.qingke.module.leftmenu.userwasher.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * @category ViewHolder
 * @achieve 标识取出信息
 */
class WasherItemViewHolder {
	
	final WasherInfoAdapter adapter;
	
	WasherItemViewHolder(WasherInfoAdapter adapter) {
		this.adapter = adapter;
	}
	
	RelativeLayout container;
	TextView washerIdView;
	TextView stateView;
}
