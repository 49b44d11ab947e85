/*
 * Runs NativeEnvironment's requests on the looper of the thread that built it. Navigation routes
 * go to OperationManager, share bundles go to handleStartShareMsg, and String messages become long
 * toasts. JavaScript bridge methods and share callbacks only enqueue messages here, so the real
 * work happens on that one thread.
 */
package com.obbetia.qingke.webview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obbetia.qingke.operation.OperationManager;
import com.obbetia.qingke.utils.ToastUtils;

class EnvironmentHandler extends Handler {
    final NativeEnvironment environment;
    EnvironmentHandler(NativeEnvironment environment){
        // The no-argument Handler constructor binds to the current thread's looper, which is where
        // NativeEnvironment's field initializer runs.
        super();
        this.environment = environment;
    }
    @Override
    public void handleMessage(Message msg) {
        String router;
        switch (msg.what) {
            case NativeEnvironment.MSG_GOTO_SOMEWHERE:
                router = (String)msg.obj;
                OperationManager.getInstance().handleRouter(environment.mWebView.getContext(), router);
                break;

            case NativeEnvironment.MSG_START_SHARE:
                Bundle data = msg.getData();
                // Missing keys fall back to empty strings and to channel 0, which leaves the share
                // platform unset.
                if(data!=null){
                    String title = data.getString("title", "");
                    String desc = data.getString("desc", "");
                    String url = data.getString("url", "");
                    int channel = data.getInt("channel", 0);
                    String imgUrl = data.getString("imgUrl", "");
                    environment.handleStartShareMsg(title, desc, url, channel, imgUrl);
                }
                break;

            case NativeEnvironment.MSG_SHOW_TOAST:
                if (msg.obj instanceof String) {
                    String str = (String)msg.obj;
                    if(environment.mWebView.getContext() != null) {
                        ToastUtils.showLong(environment.mWebView.getContext(), str);
                    }
                    else
                    {
                        ToastUtils.showLong(str);
                    }
                }
                break;
        }
    }
}
