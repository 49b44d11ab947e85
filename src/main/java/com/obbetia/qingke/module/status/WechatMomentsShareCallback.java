/*
 * Adjusts share content per chosen platform: for the one named WechatMoments it replaces the
 * title, sets share type 4 and uses the launcher icon as image; other platforms keep the panel's
 * content.
 */
package com.obbetia.qingke.module.status;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.obbetia.qingke.utils.FileUtils;

class WechatMomentsShareCallback implements ShareContentCustomizeCallback {
	final ShareClickListener shareClickListener;

	WechatMomentsShareCallback(ShareClickListener shareClickListener) {
		this.shareClickListener = shareClickListener;
	}

	@Override
	public void onShare(Platform platform,
			Platform.ShareParams paramsToShare) {
		if ("WechatMoments".equals(platform.getName())) {
			paramsToShare.setTitle("我用轻客洗了一次衣服");
			paramsToShare.setShareType(4);
			paramsToShare.setImagePath(FileUtils.getIconPath("ic_launcher"));
		}
	}
}
