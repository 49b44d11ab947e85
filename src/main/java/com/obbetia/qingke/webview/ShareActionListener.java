/*
 * Receives share results for NativeEnvironment's shares and turns them into UI feedback.
 * Completion and errors are reported as toasts by sending MSG_SHOW_TOAST through the environment's
 * handler. Cancel and complete also post a runnable onto the WebView's message queue.
 */
package com.obbetia.qingke.webview;

import android.os.Message;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.obbetia.qingke.R;

import java.util.HashMap;

class ShareActionListener implements PlatformActionListener {
    final NativeEnvironment environment;
    ShareActionListener(NativeEnvironment environment){
        this.environment = environment;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Log.d(environment.TAG, "onCancel." + platform.getName() + ", " + action);
        // Cancel shows no toast; it only posts a BindDismissListener built around this listener.
        environment.mWebView.post(new BindDismissListener(this));
    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> stringObjectHashMap) {
        Log.d(environment.TAG, "onComplete." + platform.getName() + ", " + action);
        environment.mWebView.post(new CardItemClickListener(this));
        // The toast text is resolved from resources here but displayed by the handler.
        Message msg = environment.mHandler.obtainMessage(NativeEnvironment.MSG_SHOW_TOAST, environment.mWebView.getContext().getString(R.string.share_success));
        environment.mHandler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Log.d(environment.TAG, "onError." + platform.getName() + ", " + action);
        String platformName = platform.getName();
        // Errors from the three Wechat platforms or the two QQ platforms get the matching
        // client-unavailable toast; an error from any other platform is only logged.
        if (Wechat.NAME.equals(platformName)
                || WechatMoments.NAME.equals(platformName)
                || WechatFavorite.NAME.equals(platformName)) {
            Message msg = environment.mHandler.obtainMessage(NativeEnvironment.MSG_SHOW_TOAST, environment.mWebView.getContext().getString(R.string.wechat_client_inavailable));
            environment.mHandler.sendMessage(msg);
        } else if (QQ.NAME.equals(platformName)
                || QZone.NAME.equals(platformName)) {
            Message msg = environment.mHandler.obtainMessage(NativeEnvironment.MSG_SHOW_TOAST, environment.mWebView.getContext().getString(R.string.qq_client_inavailable));
            environment.mHandler.sendMessage(msg);
        }
    }
}
