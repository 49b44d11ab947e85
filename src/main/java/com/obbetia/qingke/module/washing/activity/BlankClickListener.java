/*
 * A click listener for the pay screen whose onClick is empty, so clicks on a view that uses it
 * have no effect.
 */
package com.obbetia.qingke.module.washing.activity;

import android.view.View;

class BlankClickListener implements View.OnClickListener {
	final ChoosePayModeActivity activity;
	
	BlankClickListener(ChoosePayModeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
	}
}
