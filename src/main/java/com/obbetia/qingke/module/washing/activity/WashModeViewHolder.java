/*
 * Holds the four views of one mode row, so a recycled row does not need to look them up again.
 */
package com.obbetia.qingke.module.washing.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

class WashModeViewHolder {
	TextView nameView;
	TextView priceView;
	TextView descView;
	LinearLayout modeLayout;
	final WashModeAdapter adapter;

	WashModeViewHolder(WashModeAdapter washModeAdapter) {
		this.adapter = washModeAdapter;
	}
}
