/*
 * Forwards every click on the view it is set on to the held permission activity's openAppSettings.
 */
package com.obbetia.qingke.module.qrcode.activity;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
	final PermissionActivity activity;

	SettingsClickListener(PermissionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.openAppSettings();
	}
}
