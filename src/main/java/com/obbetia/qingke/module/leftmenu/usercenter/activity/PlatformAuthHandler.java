/*
 * Receives ShareSDK authorisation outcomes as Messages, with the Platform in msg.obj and the
 * outcome in msg.what. The platform name is first mapped to the server key: "qkweibo", "qkqq" or
 * "qkwechat". Outcomes 1 and 2 reset that platform's switch, and 3 reads the account from the
 * platform's db and starts the bind request. Afterwards stored authorisation is removed from
 * whichever of the activity's three platforms is not null.
 */
package com.obbetia.qingke.module.leftmenu.usercenter.activity;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;

import com.obbetia.qingke.R;
import com.obbetia.qingke.utils.ToastUtils;

/**
 * 接收所有授权结果以及取消授权结果
 */
class PlatformAuthHandler extends Handler
{
	final BindingAccountActivity activity;

	PlatformAuthHandler(BindingAccountActivity activity) {
		this.activity = activity;
	}

	@Override public void handleMessage(Message msg) {
		Platform platform = (Platform) msg.obj;
		String platformName = platform.getName().toLowerCase();
		// An unrecognised platform name keeps "unknow", and unbindToggle or bindThirdAccount
		// receives that key as it stands.
		String extFrom = "unknow";
		if (platformName.equals("sinaweibo"))
		{
			extFrom = "qkweibo";
		}
		else if (platformName.equals("qq"))
		{
			extFrom = "qkqq";
		}
		else if (platformName.equals("wechat"))
		{
			extFrom = "qkwechat";
		}

		// Any other what value changes no switch, but authorisation is still cleared below.
		switch (msg.what) {
			case 1:
				// 恢复未绑定状态
				activity.unbindToggle(extFrom);
				break;
			case 2:
				// 恢复未绑定状态并提示登录失败
				activity.unbindToggle(extFrom);

				if (extFrom.equals("qkwechat"))
				{
					ToastUtils.showShort(activity, R.string.sign_in_wechat_err);
				}
				else
				{
					ToastUtils.showShort(activity, R.string.sign_in_err);
				}
				break;
			case 3:
				PlatformDb platDB = platform.getDb();
				String userId = platDB.getUserId(); // 获取用户账号
				String userName = platDB.getUserName(); // 获取用户昵称
				String userIcon = platDB.getUserIcon(); // 获取用户头像
				activity.showLoadingWithTitleRes(R.string.binding);
				activity.bindThirdAccount(extFrom, userId, userName, userIcon);
				break;
		}

		// 清除各平台的授权信息
		if (activity.weiboPlatform != null) {
			activity.weiboPlatform.removeAccount(true);
		}

		if (activity.wechatPlatform != null) {
			activity.wechatPlatform.removeAccount(true);
		}

		if (activity.qqPlatform != null) {
			activity.qqPlatform.removeAccount(true);
		}
	}
}
