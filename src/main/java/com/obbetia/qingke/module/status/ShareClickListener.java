/*
 * Opens a one-key share panel with a fixed site, title and text, the launcher icon as image, and a
 * link ending in the current user's id.
 */
package com.obbetia.qingke.module.status;

import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.utils.FileUtils;

class ShareClickListener implements View.OnClickListener {
	final WasherStatusActivity activity;

	ShareClickListener(WasherStatusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		
		String prefix = "https://share.example/app/jump?sid=1&uid=";
		String userId = UserInfoHandler.getInstance().getUserInfo()
				.getUserId();
		String share = prefix + userId;
		OnekeyShare sp = new OnekeyShare();
		sp.disableSSOWhenAuthorize();
		// Sina Weibo is left out of the panel, and WechatMomentsShareCallback adjusts the content
		// only when WeChat Moments is picked.
		sp.addHiddenPlatform(SinaWeibo.NAME);
		sp.setSite("我用轻客洗衣洗了一次衣服");
		sp.setTitle("我用轻客洗衣洗了一次衣服");
		sp.setText("使用轻客洗衣，轻松享受生活。");
		sp.setTitleUrl(share);
		sp.setUrl(share);
		sp.setImagePath(FileUtils.getIconPath("ic_launcher"));
		sp.setShareContentCustomizeCallback(new WechatMomentsShareCallback(this));
		sp.show(activity);
	}
}
