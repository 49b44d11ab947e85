/*
 * Broadcast receiver that takes the wash detail parcel stored under the key detail in each
 * broadcast and passes it to the activity's status update.
 */
package com.obbetia.qingke.module.washing.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obbetia.qingke.data.WashingStatusResp.WashDetail;

// 数据监听
class WashStatusReceiver extends BroadcastReceiver {
	final WashControlActivity activity;

	WashStatusReceiver(WashControlActivity washControlActivity) {
		this.activity = washControlActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		WashDetail detail = intent.getExtras().getParcelable(
				"detail");
		activity.updateWashStatus(detail);
	}
}
