/*
 * Cancel button of the QQ unbind prompt; it turns the QQ switch back on, undoing the switch-off
 * that opened the prompt.
 */
package com.obbetia.qingke.module.leftmenu.usercenter.activity;

import android.view.View;

/**
 * 解除QQ绑定，点击取消
 */
class QqRevertListener implements View.OnClickListener
{
	final QqSwitchListener qqListener;

	QqRevertListener(QqSwitchListener qqListener) {
		this.qqListener = qqListener;
	}

	@Override public void onClick(View v) {
		qqListener.activity.qqToggle.setSwitchChecked(true);
	}
}
