/*
 * Click handler on the pay screen that opens MyWalletActivity on top of it. finish is not called,
 * so the pay screen is still there when the user comes back from the wallet.
 */
package com.obbetia.qingke.module.washing.activity;

import android.content.Intent;
import android.view.View;

import com.obbetia.qingke.module.leftmenu.mywallet.activity.MyWalletActivity;

/**
 * Calls setDoEndTask(false) on the clock before opening the wallet screen.
 */
class WalletClickListener implements View.OnClickListener {
	final ChoosePayModeActivity activity;
	
	WalletClickListener(ChoosePayModeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.clock.setDoEndTask(false);
		Intent intent = new Intent(activity, MyWalletActivity.class);
		activity.startActivity(intent);
	}
}
