package com.obbetia.qingke.module.leftmenu.usercenter.activity;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.obbetia.qingke.R;
import com.obbetia.qingke.utils.StringUtils;
import com.obbetia.qingke.view.CheckListener;
import com.obbetia.qingke.view.SheetDialogBuilder;

/**
 * 微信按钮状态改变事件
 */
class WechatSwitchListener implements CheckListener
{
	final BindingAccountActivity activity;

	WechatSwitchListener(BindingAccountActivity activity) {
		this.activity = activity;
	}

	/**
	 * Switching on starts ShareSDK authorisation only when the switch's tag holds no openId. The
	 * outcome comes back through the activity, which is set as the platform's action listener.
	 */
	@Override public void onCheckChanged(boolean current) {
		if (current) {
			if (StringUtils.isEmpty(activity.wechatToggle.getTag())) {
				activity.wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
				activity.wechatPlatform.setPlatformActionListener(activity);
				activity.wechatPlatform.showUser(null);
			}
		} else {
			// Switching off asks for confirmation only when wechatBound is set. The dialog can
			// only be left through its two buttons.
			if (activity.wechatBound) {
				SheetDialogBuilder builder = new SheetDialogBuilder(activity.activityContext);
				builder.build()
				.setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.setTitle(R.string.release_bing)
				.setMessage(R.string.release_wechat_message)
				.setPositiveButton(R.string.ok, new WechatUnbindListener(this))
				.setNegativeButton(R.string.cancel, new WechatRevertListener(this))
				.show();
			}
		}
	}
}
