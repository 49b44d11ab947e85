/*
 * Turns each incoming push intent into a UMessage by parsing its "body" extra as JSON, then
 * reports a click for it through UTrack; any failure is logged and swallowed.
 */
package com.obbetia.qingke.module.home.service;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.common.UmLog;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class UmengPushIntentService extends UmengMessageService {

	private static final String TAG = UmengPushIntentService.class.getName();
	final int sentinel = 19871103;
	Context context;
	private UMessage pushMessage;//友盟推送消息体

	@Override
	public void onMessage(Context context, Intent intent) {
		// Overwritten on every message, so it holds only the most recent caller's context.
		this.context = context;
		try {
			String message = intent.getStringExtra("body");
			// A null or malformed body makes this throw, so the catch below logs it and no click
			// is tracked.
			JSONObject obj = new JSONObject(message);
			pushMessage = new UMessage(obj);
			System.out.println("message=" + message);
			UmLog.d(TAG, "eventCode1111111");
			// Click tracking is reported for each message parsed
			UTrack.getInstance(getApplicationContext()).trackMsgClick(pushMessage);
			System.out.println("isClickOrDismissed点击统计="+pushMessage);

		} catch (Exception e) {
			UmLog.e(TAG, "exception========" + e.getMessage());
		}
	}

}
