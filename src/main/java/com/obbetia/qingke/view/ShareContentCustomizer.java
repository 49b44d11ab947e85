/*
 * Adjusts share parameters just before sending. For the WechatMoments platform only, it replaces
 * the title with a fixed text, sets share type 4 and attaches the ic_share icon; other platforms
 * keep what ShareDialog set.
 */
package com.obbetia.qingke.view;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.obbetia.qingke.utils.FileUtils;

class ShareContentCustomizer implements ShareContentCustomizeCallback {
    final ShareDialog dialog;

    ShareContentCustomizer(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        if("WechatMoments".equals(platform.getName())){
            paramsToShare.setTitle("我用轻客洗了一次衣服，送你一张优惠券，最低0元洗衣！");
            paramsToShare.setShareType(4);
            paramsToShare.setImagePath(FileUtils.getIconPath("ic_share"));
        }
    }
}
