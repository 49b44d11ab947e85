/*
 * Handler for one wash control activity: a message with code 0 switches off the activity's
 * progress run flag, and other codes are ignored.
 */
package com.obbetia.qingke.module.washing.activity;

import android.os.Handler;
import android.os.Message;

class WashControlHandler extends Handler {
	final WashControlActivity activity;

	WashControlHandler(WashControlActivity washControlActivity) {
		this.activity = washControlActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // 进度条停止
			activity.setRunProgress(false);
			break;
		}
	}
}
