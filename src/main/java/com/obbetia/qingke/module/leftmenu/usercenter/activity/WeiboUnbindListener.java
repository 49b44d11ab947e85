package com.obbetia.qingke.module.leftmenu.usercenter.activity;

import android.util.Log;
import android.view.View;

import com.obbetia.qingke.R;
import com.obbetia.qingke.utils.StringUtils;

/**
 * 解除微博绑定，点击确定
 */
class WeiboUnbindListener implements View.OnClickListener
{
	final WeiboSwitchListener weiboListener;

	WeiboUnbindListener(WeiboSwitchListener weiboListener) {
		this.weiboListener = weiboListener;
	}

	@Override public void onClick(View v) {
		Log.d(weiboListener.activity.tag, "unbind weibo");
		// The switch's tag holds the openId sent with the unbind request, and an empty tag sends an
		// empty string. "qkweibo" matches PlatformAuthHandler's key.
		Object openId = weiboListener.activity.weiboToggle.getTag();
		String openIdStr = "";
		if (!StringUtils.isEmpty(openId))
		{
			openIdStr = openId.toString();
		}
		weiboListener.activity.showLoadingWithTitleRes(R.string.releasing);
		weiboListener.activity.unbindThirdAccount("qkweibo", openIdStr);
	}
}
