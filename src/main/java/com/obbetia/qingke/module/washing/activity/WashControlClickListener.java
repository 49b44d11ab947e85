/*
 * Click listener tied to one wash control activity, which it keeps in a final field.
 */
package com.obbetia.qingke.module.washing.activity;

import android.view.View;

class WashControlClickListener implements View.OnClickListener {
	final WashControlActivity activity;

	WashControlClickListener(WashControlActivity washControlActivity) {
		this.activity = washControlActivity;
	}

	@Override
	public void onClick(View v) {
	}
}
