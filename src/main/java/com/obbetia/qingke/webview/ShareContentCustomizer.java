/*
 * ShareSDK calls onShare for each platform just before sending, so the parameters for that
 * platform can be changed in place. Only the WeChat Moments share type is changed here.
 */
package com.obbetia.qingke.webview;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

class ShareContentCustomizer implements ShareContentCustomizeCallback {
    final NativeEnvironment environment;

    ShareContentCustomizer(NativeEnvironment environment) {
        this.environment = environment;
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        // WechatMoments shares the page as a web page (share type 4), so the link opens the url
        // the page gave; other platforms keep the values set in handleStartShareMsg.
        if ("WechatMoments".equals(platform.getName())) {
            paramsToShare.setShareType(4);
        }
    }
}
