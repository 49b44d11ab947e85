/*
 * Cancel button of the Weibo unbind prompt. It turns the Weibo switch back on, undoing the
 * switch-off that opened the prompt.
 */
package com.obbetia.qingke.module.leftmenu.usercenter.activity;

import android.view.View;

/**
 * 解除微博绑定，点击取消
 */
class WeiboRevertListener implements View.OnClickListener
{
	final WeiboSwitchListener weiboListener;

	WeiboRevertListener(WeiboSwitchListener weiboListener) {
		this.weiboListener = weiboListener;
	}

	@Override public void onClick(View v) {
		weiboListener.activity.weiboToggle.setSwitchChecked(true);
	}
}
