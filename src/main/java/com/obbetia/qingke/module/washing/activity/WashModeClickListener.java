/*
 * Row click handler that opens the payment-mode screen for one washing mode. It passes the washer,
 * the mode's name, id and both prices, the payment deadline and a new-lock flag, and waits for a
 * result with request code 1.
 */
package com.obbetia.qingke.module.washing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obbetia.qingke.data.QueryWashingModeResp.QueryWashingModeRespDetials;

class WashModeClickListener implements View.OnClickListener {
	final QueryWashingModeRespDetials detail;
	final WashModeAdapter adapter;

	WashModeClickListener(WashModeAdapter washModeAdapter,
			QueryWashingModeRespDetials detail) {
		this.adapter = washModeAdapter;
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, ChoosePayModeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("washer_id", adapter.activity.washerId);
		bundle.putString("wash_mode", detail.mode_name);
		bundle.putInt("wash_mode_id", detail.mode_id);
		bundle.putInt("cash_coin", detail.cashcoin);
		bundle.putInt("qb_coin", detail.qbcoin);
		bundle.putLong("pay_end_time", adapter.activity.endTime);
		// Once the activity's flag has been sent it is cleared, so later clicks send false until
		// something sets it again.
		bundle.putBoolean("is_new_lock_cyc", adapter.activity.firstLaunch);
		adapter.activity.firstLaunch = false;
		intent.putExtras(bundle);
		adapter.activity.startActivityForResult(intent, 1);
		// Switches off the clock's end task once the payment screen has been started.
		adapter.activity.clock.setDoEndTask(false);
	}

}
