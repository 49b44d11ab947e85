/*
 * Confirm button of the QQ unbind prompt. It takes the openId from the QQ switch's tag, shows a
 * releasing indicator and asks the activity to unbind the "qkqq" account with that openId.
 */
package com.obbetia.qingke.module.leftmenu.usercenter.activity;

import android.util.Log;
import android.view.View;

import com.obbetia.qingke.R;
import com.obbetia.qingke.utils.StringUtils;

/**
 * 解除QQ绑定，点击确定
 */
class QqUnbindListener implements View.OnClickListener
{
	final QqSwitchListener qqListener;

	QqUnbindListener(QqSwitchListener qqListener) {
		this.qqListener = qqListener;
	}

	@Override public void onClick(View v) {
		Log.d(qqListener.activity.tag, "unbind QQ");
		// An empty tag sends an empty openId. "qkqq" matches PlatformAuthHandler's key for QQ.
		Object openId = qqListener.activity.qqToggle.getTag();
		String openIdStr = "";
		if (!StringUtils.isEmpty(openId))
		{
			openIdStr = openId.toString();
		}
		// The indicator is shown before the unbind call is made.
		qqListener.activity.showLoadingWithTitleRes(R.string.releasing);
		qqListener.activity.unbindThirdAccount("qkqq", openIdStr);
	}
}
