package com.obbetia.qingke.module.leftmenu.usercenter.activity;

import android.util.Log;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.obbetia.qingke.R;
import com.obbetia.qingke.utils.StringUtils;
import com.obbetia.qingke.view.CheckListener;
import com.obbetia.qingke.view.SheetDialogBuilder;

/**
 * QQ按钮状态改变事件
 */
class QqSwitchListener implements CheckListener
{
	final BindingAccountActivity activity;

	QqSwitchListener(BindingAccountActivity activity) {
		this.activity = activity;
	}

	/**
	 * Same flow as the WeChat switch, but with qqPlatform. A non-empty tag on switch-on means
	 * an account is already bound, so its openId is only logged and no authorisation starts.
	 */
	@Override public void onCheckChanged(boolean current) {
		if (current) {
			Object openId = activity.qqToggle.getTag();
			if (!StringUtils.isEmpty(openId)) {
				Log.d(activity.tag, "Toggle: qq" + openId.toString());
			} else {
				activity.qqPlatform = ShareSDK.getPlatform(QQ.NAME);
				activity.qqPlatform.setPlatformActionListener(activity);
				activity.qqPlatform.showUser(null);
			}
		} else {
			// Switching off asks only when qqBound is set. The dialog can only be left through its
			// two buttons.
			if (activity.qqBound) {
				SheetDialogBuilder builder = new SheetDialogBuilder(activity.activityContext);
				builder.build()
				.setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.setTitle(R.string.release_bing)
				.setMessage(R.string.release_qq_message)
				.setPositiveButton(R.string.ok, new QqUnbindListener(this))
				.setNegativeButton(R.string.cancel, new QqRevertListener(this))
				.show();
			}
		}
	}
}
