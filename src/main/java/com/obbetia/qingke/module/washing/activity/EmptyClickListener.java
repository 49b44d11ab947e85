package com.obbetia.qingke.module.washing.activity;

import android.view.View;

/**
 * Click handler that does nothing; it only holds the activity reference.
 */
class EmptyClickListener implements View.OnClickListener {
	final ChoosePayModeActivity activity;
	
	EmptyClickListener(ChoosePayModeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
	}
}
