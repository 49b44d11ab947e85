/*
 * Cancel-button listener for the delete prompt that WasherLongClickListener builds; it keeps that
 * listener as parent.
 */
package com.obbetia.qingke.module.leftmenu.userwasher.activity;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {

	final WasherLongClickListener parent;
	
	DialogCancelClickListener(WasherLongClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
	}
}
