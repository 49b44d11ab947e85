/*
 * Confirm-button listener for the notice WasherLongClickListener shows when a washer's show code
 * is 7; it keeps that listener as parent.
 */
package com.obbetia.qingke.module.leftmenu.userwasher.activity;

import android.view.View;

class DialogConfirmClickListener implements View.OnClickListener {
	
	final WasherLongClickListener parent;
	
	DialogConfirmClickListener(WasherLongClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(View v) {
	}
}
