/*
 * Cancel button of the WeChat unbind prompt. It turns the WeChat switch back on, undoing the
 * switch-off that opened the prompt.
 */
package com.obbetia.qingke.module.leftmenu.usercenter.activity;

import android.view.View;

/**
 * 解除微信绑定，点击取消
 */
class WechatRevertListener implements View.OnClickListener
{
	final WechatSwitchListener wechatListener;

	WechatRevertListener(WechatSwitchListener wechatListener) {
		this.wechatListener = wechatListener;
	}

	@Override public void onClick(View v) {
		wechatListener.activity.wechatToggle.setSwitchChecked(true);
	}
}
