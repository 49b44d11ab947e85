/*
 * Caches the nickname and mobile TextViews of one account row, so reused rows skip findViewById.
 */
package com.obbetia.qingke.module.leftmenu.userwasher.activity;

import android.widget.TextView;

class WasherAccountViewHolder {
	
	final WasherAccountAdapter adapter;
	
	WasherAccountViewHolder(WasherAccountAdapter adapter) {
		this.adapter = adapter;
	}
	
    TextView nickText;
    TextView mobileText;
}
