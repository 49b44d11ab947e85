package com.obbetia.qingke.module.status;

import android.content.Intent;
import android.view.View;

import com.obbetia.qingke.module.leftmenu.hitch.activity.HitchActivity;

/**
 * Opens HitchActivity from the finished (code 21) state.
 */
class HitchButtonClickListener implements View.OnClickListener {
	final WasherStatusActivity activity;

	HitchButtonClickListener(WasherStatusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent i = new Intent(activity, HitchActivity.class);
		activity.startActivity(i);
	}
}
