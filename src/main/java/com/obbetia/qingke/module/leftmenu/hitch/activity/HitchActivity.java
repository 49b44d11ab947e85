/*
 * Menu screen with three tappable rows. One opens a confirmation sheet whose OK runs
 * DialHitchPhoneListener, one shows an informational notice sheet with an icon, and one starts
 * WebHitchActivity. onCreate sets the layout, and initViews registers the activity itself as the
 * listener for each row, so onClick routes every tap by view id.
 */
package com.obbetia.qingke.module.leftmenu.hitch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.obbetia.qingke.R;
import com.obbetia.qingke.base.BaseActionBarActivity;
import com.obbetia.qingke.view.SheetDialogBuilder;

public class HitchActivity extends BaseActionBarActivity implements View.OnClickListener {
	
	private LinearLayout ruleLayout;
	private LinearLayout noticeLayout;
	private LinearLayout webLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.leftmenu_hitch);
		// initViews looks up views in this layout, so it must run after setContentView.
		setContentView(R.layout.activity_hitch);
		initViews();		
	}
	
	/**
	 * All three ids must exist in activity_hitch, because listeners are set on the found views
	 * without null checks.
	 */
	private void initViews() {
		ruleLayout = (LinearLayout) findViewById(R.id.hitch_rule);
		noticeLayout = (LinearLayout) findViewById(R.id.hitch_notice);
		webLayout = (LinearLayout) findViewById(R.id.hitch_web);
		ruleLayout.setOnClickListener(this);
		noticeLayout.setOnClickListener(this);
		webLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views with any other id fall through the switch and do nothing.
		switch(v.getId()) {
		case R.id.hitch_rule:
			SheetDialogBuilder builder = new SheetDialogBuilder(this);
			// The message joins two strings with a space. Confirming runs DialHitchPhoneListener; cancel
			// gets a listener whose onClick does nothing.
			builder.build().setMessageText(getResources().getString(R.string.tip_what_next) + " " + getResources().getString(R.string.dialog_bind_msg2))
			.setPositiveButton(R.string.ok, new DialHitchPhoneListener(this))
			.setNegativeButton(R.string.cancel, new NoOpClickListener(this)).show();
			break;
		// This sheet sets only a message and an icon, with no button listeners.
		case R.id.hitch_notice:
			SheetDialogBuilder builder2 = new SheetDialogBuilder(this);
			builder2.build().setMessage(R.string.str_hitch_notice_msg).setIcon(R.mipmap.ic_image_help).show();
			break;
		// WebHitchActivity builds its page address from the current user.
		case R.id.hitch_web:
			Intent intent = new Intent(this,WebHitchActivity.class);
			startActivity(intent);
			break;
		}
	}
}
