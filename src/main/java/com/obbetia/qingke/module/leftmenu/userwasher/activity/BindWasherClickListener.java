/*
 * Keeps a UserWasherActivity and, on click, starts BindWasherActivity from it with no extras,
 * leaving the current screen open.
 */
package com.obbetia.qingke.module.leftmenu.userwasher.activity;

import android.content.Intent;
import android.view.View;

import com.obbetia.qingke.module.home.activity.BindWasherActivity;

class BindWasherClickListener implements View.OnClickListener {
	
	final UserWasherActivity activity;
	
	BindWasherClickListener(UserWasherActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// 绑定洗衣机
		Intent intent = new Intent(activity, BindWasherActivity.class);
		activity.startActivity(intent);
	}
}
