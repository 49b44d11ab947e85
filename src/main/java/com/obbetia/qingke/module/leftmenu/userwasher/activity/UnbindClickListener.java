/*
 * Confirm button of the delete prompt: it reaches through the long-click listener to its adapter's
 * activity and asks it to unbind that row's washer id.
 */
package com.obbetia.qingke.module.leftmenu.userwasher.activity;

import android.view.View;

class UnbindClickListener implements View.OnClickListener {
	
	final WasherLongClickListener parent;
	
	UnbindClickListener(WasherLongClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(View v) {
		parent.adapter.activity.unbindWasher(parent.detail.washer_id);
	}
}
