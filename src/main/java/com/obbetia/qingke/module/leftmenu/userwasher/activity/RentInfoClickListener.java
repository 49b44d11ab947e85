/*
 * On click, opens BaseWebViewActivity with the help title and a fixed rent page address. They are
 * passed as the webview_title and webview_url extras, and the current screen stays open.
 */
package com.obbetia.qingke.module.leftmenu.userwasher.activity;

import android.content.Intent;
import android.view.View;

import com.obbetia.qingke.R;
import com.obbetia.qingke.base.BaseWebViewActivity;

class RentInfoClickListener implements View.OnClickListener {

	final UserWasherActivity activity;
	
	RentInfoClickListener(UserWasherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, BaseWebViewActivity.class);
		intent.putExtra("webview_title", activity
				.getResources().getString(R.string.title_help));

		intent.putExtra("webview_url",
				"https://www.laundry-app.example/mobile/rent.html");
		activity.startActivity(intent);
	}
}
