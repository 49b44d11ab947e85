/*
 * Starts HitchActivity from the held status screen with a plain intent that carries no extras, so
 * no event code or washer data reaches it from here.
 */
package com.obbetia.qingke.module.status;

import android.content.Intent;
import android.view.View;

import com.obbetia.qingke.module.leftmenu.hitch.activity.HitchActivity;

/**
 * Opens HitchActivity from the done and the finished (code 21) states.
 */
class HitchClickListener implements View.OnClickListener {
	final WasherStatusActivity activity;

	HitchClickListener(WasherStatusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, HitchActivity.class);
		activity.startActivity(i);
	}
}
