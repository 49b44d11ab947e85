/*
 * Exposes device, user and storage data, plus navigation and sharing, to page scripts in an
 * attached WebView. Getters answer directly from the cached screen size, the user singleton and a
 * WebCacheStore. Navigation and sharing become Messages for EnvironmentHandler, which then calls
 * OperationManager or handleStartShareMsg. Each new request of the same kind removes any
 * still-pending one, and share results come back through a single ShareActionListener.
 */
package com.obbetia.qingke.webview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.constants.DeviceInfo;
import com.obbetia.qingke.utils.VuidStore;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.prefs.WebCacheStore;
import com.obbetia.qingke.utils.DisplayUtils;
import com.obbetia.qingke.utils.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeEnvironment extends NativePlugin {
    /**
     * Message codes shared with EnvironmentHandler and ShareActionListener.
     */
    public static final int MSG_GOTO_SOMEWHERE = 1;
    public static final int MSG_START_SHARE = 2;
    public static final int MSG_SHOW_TOAST = 3;
    public static final int REQ_CODE_BIND_MOBILE = 0;
    private WebCacheStore mWebValues;
    private int mDeviceWidth;
    private int mDeviceHeight;

    /**
     * Created together with the object, so its looper belongs to the constructing thread; every
     * bridge call that touches UI goes through it.
     */
    Handler mHandler = new EnvironmentHandler(this);
    private PlatformActionListener mActionListener = new ShareActionListener(this);

    /**
     * Builds and shows an OnekeyShare dialog from a MSG_START_SHARE bundle. Channels 1 to 5 each
     * pick one platform, while 0 or any other value leaves none preset. An empty title or
     * description is not set.
     */
    final void handleStartShareMsg(String title, String desc, String url, int channel, String imgUrl) {
        OnekeyShare oks = new OnekeyShare();
        switch (channel) {
            case 1:
                oks.setPlatform(Wechat.NAME);
                break;
            case 2:
                oks.setPlatform(WechatMoments.NAME);
                break;
            case 3:
                oks.setPlatform(QQ.NAME);
                break;
            case 4:
                oks.setPlatform(QZone.NAME);
                break;
            case 5:
                oks.setPlatform(SinaWeibo.NAME);
                break;
            default:
                break;
        }
        oks.disableSSOWhenAuthorize();
        if (!TextUtils.isEmpty(title)) {
            oks.setTitle(title);
        }
        if (!TextUtils.isEmpty(desc)) {
            oks.setText(desc);
        }
        // With no image but a link, the app icon from FileUtils.getIconPath is attached instead;
        // with neither, the share carries no image.
        if (imgUrl != null && !imgUrl.equals("")) {
            // Remote images are passed as URL, anything else as a local path
            if (!imgUrl.contains("https://") && !imgUrl.contains("http://")) {
                oks.setImagePath(imgUrl);
            } else {
                oks.setImageUrl(imgUrl);
            }
        } else if (!TextUtils.isEmpty(url)) {
            oks.setImagePath(FileUtils.getIconPath("ic_launcher"));
        }
        // The same link fills the share URL, the title link and the site link.
        if (!TextUtils.isEmpty(url)) {
            oks.setUrl(url);
            oks.setTitleUrl(url);
            oks.setSiteUrl(url);
        }
        oks.setShareContentCustomizeCallback(new ShareContentCustomizer(this));
        oks.setCallback(mActionListener);
        // Needs attachTo to have run, because the dialog is shown with the WebView's context.
        oks.show(mWebView.getContext());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated");
    }

    @Override
    public void attachTo(WebView mWebView) {
        super.attachTo(mWebView);
        // The store and screen size are set up here because this is where the WebView's context
        // first becomes available.
        mWebValues = new WebCacheStore(mWebView.getContext());

        mDeviceWidth = DisplayUtils.getScreenWidth(MyApplication.getContext());
        mDeviceHeight = DisplayUtils.getScreenHeight(MyApplication.getContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // attachTo normally creates the store first. This covers an onCreate that runs without it,
        // and in that case mWebView must already be set.
        if (mWebValues == null) {
            mWebValues = new WebCacheStore(mWebView.getContext());
        }

        mDeviceWidth = DisplayUtils.getScreenWidth(MyApplication.getContext());
        mDeviceHeight = DisplayUtils.getScreenHeight(MyApplication.getContext());
    }

    @JavascriptInterface
    public void log(String msg) {
        Log.d("FromWeb", msg);
    }

    @JavascriptInterface
    public String getOS() {
        return "android";
    }

    @JavascriptInterface
    public int getDeviceWidth() {
        return mDeviceWidth;
    }

    @JavascriptInterface
    public int getDeviceHeight() {
        return mDeviceHeight;
    }

    @JavascriptInterface
    public String getVersion() {
        return "v1.7.1.19";
    }

   @JavascriptInterface
   public int getVersionCode() { return DeviceInfo.getInstance().versionCode;}

    @JavascriptInterface
    public String getVUID() {
        return VuidStore.getVuid();
    }

    @JavascriptInterface
    public String getAccessToken() {
        UserInfo userInfo = UserInfoHandler.getInstance().getUserInfo();
        String token = "";
        if (userInfo != null) {
            token = userInfo.getAccessToken();
        }
        return token;
    }

    @JavascriptInterface
    public String getUID() {
        // Uses the same empty-string default as getAccessToken when there is no user.
        String uid = "";
        UserInfo userInfo = UserInfoHandler.getInstance().getUserInfo();
        if (userInfo != null) {
            uid = userInfo.getUserId();
        }

        return uid;
    }

    @JavascriptInterface
    public String getValueForKey(String key) {
        // Missing keys read back as an empty string. Requires attachTo or onCreate to have created
        // the store.
        return mWebValues.getValue(key, "");
    }

    @JavascriptInterface
    public void putValueForKey(String key, String value) {
        Log.d(TAG, "putValue."+ key + ":" + value);
        mWebValues.setValue(key, value);
    }

    /**
     * Not exposed to scripts. Returns false without a start URL; otherwise WebCacheStore decides
     * whether the start page is due to be shown.
     */
    public boolean shouldShowNext() {
        if (TextUtils.isEmpty(mStartUrl)) return false;

        return mWebValues.isShowDue(mStartUrl);
    }

    @JavascriptInterface
    public void gotoSomeWhere(String router) {
        // Dropping queued goto messages means several quick calls navigate only to the last route
        // the handler has not yet handled.
        mHandler.removeMessages(MSG_GOTO_SOMEWHERE);
        Message msg = mHandler.obtainMessage(MSG_GOTO_SOMEWHERE, router);
        mHandler.sendMessage(msg);
    }

    @JavascriptInterface
    public void startShare(String title, String desc, String url) {
        // Passing a null imgUrl leaves the key out, so the handler reads an empty string and may
        // fall back to the app icon.
        startShare(title, desc, url, null);
    }

    @JavascriptInterface
    public void startSharePic(String url){
        Log.d(TAG, "startSharePic.");
        mHandler.removeMessages(MSG_START_SHARE);
        Message msg = mHandler.obtainMessage(MSG_START_SHARE);
        // Only imgUrl is set, so title, desc and url default to empty and channel to 0;
        // handleStartShareMsg then shares the image alone, with no link.
        Bundle data = msg.getData();
        data.putString("imgUrl", url);

        mHandler.sendMessage(msg);
    }

    @JavascriptInterface
    public void startShare(String title, String desc, String url, String imgUrl) {
        Log.d(TAG, "startShare. title:" + title);
        Log.d(TAG, "startShare. desc:" + desc);
        Log.d(TAG, "startShare. url:" + url);

        // A newer share request replaces one not yet handled.
        mHandler.removeMessages(MSG_START_SHARE);
        Message msg = mHandler.obtainMessage(MSG_START_SHARE);
        Bundle data = msg.getData();
        data.putString("title", title);
        data.putString("desc", desc);
        data.putString("url", url);
        if (!TextUtils.isEmpty(imgUrl)) {
            data.putString("imgUrl", imgUrl);
        }

        mHandler.sendMessage(msg);
    }

    @JavascriptInterface
    public void startShare(String title, String desc, String url, String imgUrl, int channel) {
        Log.d(TAG, "startShare. title:" + title);
        Log.d(TAG, "startShare. desc:" + desc);
        Log.d(TAG, "startShare. url:" + url);
        Log.d(TAG, "startShare. channel:" + channel);

        mHandler.removeMessages(MSG_START_SHARE);
        Message msg = mHandler.obtainMessage(MSG_START_SHARE);
        Bundle data = msg.getData();
        data.putString("title", title);
        data.putString("desc", desc);
        data.putString("url", url);
        // channel selects the platform in handleStartShareMsg; 1 to 5 map to the Wechat,
        // WechatMoments, QQ, QZone and SinaWeibo classes.
        data.putInt("channel", channel);
        if (!TextUtils.isEmpty(imgUrl)) {
            data.putString("imgUrl", imgUrl);
        }

        mHandler.sendMessage(msg);
    }

    @JavascriptInterface
    public String getUserInfo() {
        JSONObject userInfoJsonObject = new JSONObject();
        String userInfoJsonStr = "";
        // 获取用户信息
        UserInfo mUserInfo = UserInfoHandler.getInstance().getUserInfo();
        if (mUserInfo == null) { // 用户信息未登录
            try {
                userInfoJsonObject.put("code", "1");
                userInfoJsonObject.put("message", "尚未登录~");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            userInfoJsonStr = userInfoJsonObject.toString();
        } else {
            try {
                userInfoJsonObject.put("code", "0");
                // org.json's put removes a key whose value is null, so missing user fields are
                // absent from the JSON rather than null.
                userInfoJsonObject.put("uid", mUserInfo.getUserId());
                userInfoJsonObject.put("token", mUserInfo.getAccessToken());
                userInfoJsonObject.put("mobile", mUserInfo.getMobile());
                userInfoJsonObject.put("nickName", mUserInfo.getNick_name());
                userInfoJsonObject.put("avatar", mUserInfo.getAvatarUrl());
                userInfoJsonObject.put("gender", mUserInfo.getGender());
            } catch (JSONException e) {
                e.printStackTrace();
                // If any put fails, the result is switched to code "1" with a message.
                try {
                    userInfoJsonObject.put("code", "1");
                    userInfoJsonObject.put("message", "尚未登录");
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
            userInfoJsonStr = userInfoJsonObject.toString();
        }
        return userInfoJsonStr;
    }

}
