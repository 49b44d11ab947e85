/*
 * Lets a PermissionActivity be closed from a view click while reporting result code 1 rather than
 * the default canceled result.
 */
package com.obbetia.qingke.module.qrcode.activity;

import android.view.View;

/**
 * Finishes the activity with result code 1, so the caller's onActivityResult sees 1.
 */
class FinishDeniedClickListener implements View.OnClickListener {
	final PermissionActivity activity;

	FinishDeniedClickListener(PermissionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The result has to be set before finish() for the caller to receive it.
		activity.setResult(1);
		activity.finish();
	}
}
