package com.obbetia.qingke.module.leftmenu.usercenter.activity;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.obbetia.qingke.R;
import com.obbetia.qingke.utils.StringUtils;
import com.obbetia.qingke.view.CheckListener;
import com.obbetia.qingke.view.SheetDialogBuilder;

/**
 * 微博按钮状态改变事件
 */
class WeiboSwitchListener implements CheckListener
{
	final BindingAccountActivity activity;

	WeiboSwitchListener(BindingAccountActivity activity) {
		this.activity = activity;
	}

	/**
	 * Switching on starts ShareSDK authorisation with weiboPlatform only when the switch's tag
	 * holds no openId. The outcome comes back through the activity as the platform's action
	 * listener.
	 */
	@Override public void onCheckChanged(boolean current) {
		if (current) {
			if (StringUtils.isEmpty(activity.weiboToggle.getTag())) {
				activity.weiboPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
				activity.weiboPlatform.setPlatformActionListener(activity);
				activity.weiboPlatform.showUser(null);
			}
		} else {
			// Switching off asks only when weiboBound is set. The dialog can only be left through
			// its two buttons.
			if (activity.weiboBound) {
				SheetDialogBuilder builder = new SheetDialogBuilder(activity.activityContext);
				builder.build()
				.setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.setTitle(R.string.release_bing)
				.setMessage(R.string.release_sina_message)
				.setPositiveButton(R.string.ok, new WeiboUnbindListener(this))
				.setNegativeButton(R.string.cancel, new WeiboRevertListener(this))
				.show();
			}
		}
	}
}
