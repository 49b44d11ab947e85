/*
 * Receives JPush broadcasts and branches on the action. A new registration id is saved as the
 * device token and a registering service is started; custom messages go to the shared push
 * handler; notification arrivals are logged, and notification opens parse the extras JSON.
 */
package com.obbetia.qingke.utils;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.module.home.service.RegisterdeviceTokenService;
import com.obbetia.qingke.prefs.SharedPrefs;

import org.json.JSONObject;

public class MyJpushReceiver extends BroadcastReceiver {
	/**
	 * Fetched lazily on the first broadcast this instance receives.
	 */
	private NotificationManager nm;
	private String registrationId;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (nm == null) {
			nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Bundle bundle = intent.getExtras();

		// The id is stored in preferences under deviceToken, the same key the Mi push receiver
		// writes, and then the registering service is started.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			Log.d("MyJpushReceiver", "JPush用户注册成功");

			// 获得极光推送的registrationID
			String registrationID = bundle
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d("MyJpushReceiver", "JPush用户注册成功++++++++++" + registrationID);

			// 获得极光推送的registrationID
			registrationId = bundle
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			SharedPrefs.getInstance().putString("deviceToken", registrationId);

			// 开启服务上传极光推送的注册id
			Intent serviceIntent = new Intent();
			serviceIntent.setClass(MyApplication.getContext(),
					RegisterdeviceTokenService.class);
			MyApplication.getContext().startService(serviceIntent);

			Log.d("MyJpushReceiver",
					"[MyReceiver] 接收Registration Id : " + registrationID);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.d("MyJpushReceiver",
					"注册的rid是++++++++++"
							+ JPushInterface
									.getRegistrationID(MyApplication
											.getContext()));
			Log.d("MyJpushReceiver", "接受到推送下来的自定义消息");
			Log.d("MyJpushReceiver",
					"收到了自定义消息。消息内容是："
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// 自定义消息不会展示在通知栏，完全要开发者写代码去处理
			String extra = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			PushUtils.getInstance(MyApplication.getContext())
					.handlePushMessage(MyApplication.getContext(), extra);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.d("MyJpushReceiver", "接受到推送下来的通知");
			logNotification(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Log.d("MyJpushReceiver", "用户点击打开了通知");

			handleOpenedExtras(context, bundle);

		} else {
			Log.d("MyJpushReceiver", "Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Only logs the notification's title, alert text and extras; nothing is shown or stored.
	 */
	private void logNotification(final Context context, Bundle bundle) {
		String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		String text = bundle.getString(JPushInterface.EXTRA_ALERT);

		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);

		Log.d("MyJpushReceiver", " title : " + title);
		Log.d("MyJpushReceiver", "message : " + text);
		Log.d("MyJpushReceiver", "extras : " + extra);
	}

	/**
	 * Reads myKey from the extras JSON and falls back to empty when the key is absent; any parse
	 * exception is caught and logged as a warning.
	 */
	private void handleOpenedExtras(final Context context, Bundle bundle) {
		String myValue = "";

		try {
			// extras是json字符串
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			JSONObject json = new JSONObject(extras);
			myValue = json.optString("myKey");
		} catch (Exception e) {
			Log.w("MyJpushReceiver", "Unexpected: extras is not a valid json",
					e);
		}
	}

}
