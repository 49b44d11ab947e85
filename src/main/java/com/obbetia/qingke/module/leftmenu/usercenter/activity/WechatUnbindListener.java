package com.obbetia.qingke.module.leftmenu.usercenter.activity;

import android.util.Log;
import android.view.View;

import com.obbetia.qingke.R;
import com.obbetia.qingke.utils.StringUtils;

/**
 * 解除微信绑定，点击确定
 */
class WechatUnbindListener implements View.OnClickListener
{
	final WechatSwitchListener wechatListener;

	WechatUnbindListener(WechatSwitchListener wechatListener) {
		this.wechatListener = wechatListener;
	}

	@Override public void onClick(View v) {
		Log.d(wechatListener.activity.tag, "unbind wechat");
		// The switch's tag holds the openId sent with the unbind request, and an empty tag sends an
		// empty string. "qkwechat" is the key PlatformAuthHandler uses for WeChat.
		Object openId = wechatListener.activity.wechatToggle.getTag();
		String openIdStr = "";
		if (!StringUtils.isEmpty(openId))
		{
			openIdStr = openId.toString();
		}
		wechatListener.activity.showLoadingWithTitleRes(R.string.releasing);
		wechatListener.activity.unbindThirdAccount("qkwechat", openIdStr);
	}
}
