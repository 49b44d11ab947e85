/*
 * Receives Mi push callbacks. Pass-through messages go to the shared push handler, notification
 * arrivals and clicks record the message and its target, and command results keep the latest
 * argument of each successful command. A successful registration saves the id as the device token
 * and starts the registering service. All results are kept in instance fields of this receiver.
 */
package com.obbetia.qingke.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.module.home.service.RegisterdeviceTokenService;
import com.obbetia.qingke.prefs.SharedPrefs;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MyMpushReceiver extends PushMessageReceiver {

	private static final String TAG = "MyMpushReceiver";

	private String mRegId;

	private String deviceToken;

	private String mMessage;

	private long mResultCode = -1;
	private String mReason;
	private String mCommand;

	private String mTopic;
	private String mAlias;
	private String mUserAccount;
	private String mStartTime;
	private String mEndTime;

	/**
	 * 透传消息
	 */
	@Override
	public void onReceivePassThroughMessage(Context context,
			MiPushMessage message) {
		mMessage = message.getContent();
		/**
		 * 这里处理推送消息
		 */
		PushUtils.getInstance(MyApplication.getContext()).handlePushMessage(
				MyApplication.getContext(), mMessage);

		// Only the first non-empty target among topic, alias and user account is recorded: a
		// message sent to a topic leaves the alias as it was.
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		} else if (!TextUtils.isEmpty(message.getUserAccount())) {
			mUserAccount = message.getUserAccount();
		}
		System.out.println("小米收到的消息：" + mMessage);

	}

	/**
	 * 点击通知栏消息
	 */
	@Override
	public void onNotificationMessageClicked(Context context,
			MiPushMessage message) {
		// Records the clicked message but, unlike the pass-through path, does not pass it to the
		// push handler.
		mMessage = message.getContent();
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		} else if (!TextUtils.isEmpty(message.getUserAccount())) {
			mUserAccount = message.getUserAccount();
		}
		System.out.println("小米点击了收到的通知------------" + mMessage);
	}

	/**
	 * 通知栏消息
	 */
	@Override
	public void onNotificationMessageArrived(Context context,
			MiPushMessage message) {
		mMessage = message.getContent();
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		} else if (!TextUtils.isEmpty(message.getUserAccount())) {
			mUserAccount = message.getUserAccount();
		}
		System.out.println("小米收到了通知++++++++++" + mMessage);
	}

	/**
	 * 处理手机设置的一些命令的执行结果
	 */
	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		// A null or short argument list gives null for the missing arguments, so a one-argument
		// command gets cmdArg2 as null.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
				.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
				.get(1) : null);
		// Each branch updates state only when the result code is 0; a failed command leaves the
		// previous value in place.
		if ("register".equals(command)) {
			if (message.getResultCode() == 0) {
				mRegId = cmdArg1;
			}
		} else if ("set-alias".equals(command)) {
			if (message.getResultCode() == 0) {
				mAlias = cmdArg1;
			}
		} else if ("unset-alias".equals(command)) {
			if (message.getResultCode() == 0) {
				mAlias = cmdArg1;
			}
		} else if ("subscribe-topic".equals(command)) {
			if (message.getResultCode() == 0) {
				mTopic = cmdArg1;
			}
		} else if ("unsubscibe-topic".equals(command)) {
			if (message.getResultCode() == 0) {
				mTopic = cmdArg1;
			}
		} else if ("accept-time".equals(command)) {
			// Accept-time carries two arguments, the start and the end, and both are stored as
			// given.
			if (message.getResultCode() == 0) {
				mStartTime = cmdArg1;
				mEndTime = cmdArg2;
			}
		}
	}

	/**
	 * 小米用户注册成功，获取用户的小米deviceToken
	 */
	@Override
	public void onReceiveRegisterResult(Context context,
			MiPushCommandMessage message) {
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
				.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
				.get(1) : null);
		// Parses the arguments the same way as above; only a successful register result goes any
		// further.
		if ("register".equals(command)) {
			if (message.getResultCode() == 0) {
				mRegId = cmdArg1;
				deviceToken = mRegId;
				// Written under the same deviceToken key as the JPush receiver, so whichever
				// registration arrives last overwrites the other.
				SharedPrefs.getInstance().putString("deviceToken", deviceToken);
				// 开启服务上传小米推送的注册id
				Intent serviceIntent = new Intent();
				serviceIntent.setClass(MyApplication.getContext(),
						RegisterdeviceTokenService.class);
				MyApplication.getContext().startService(serviceIntent);
				Log.d("MyMpushReceiver", "小米注册aaaaa" + mRegId);
			}
		}
	}

}
