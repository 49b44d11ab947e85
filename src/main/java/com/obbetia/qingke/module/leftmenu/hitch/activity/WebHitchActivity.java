/*
 * Opens the hitch order page in the base web view, appending the signed-in user's id to a fixed
 * URL as the uid value. If no user info is held, it shows a relogin toast and calls
 * AppUtils.logout instead of loading anything.
 */
package com.obbetia.qingke.module.leftmenu.hitch.activity;

import android.os.Bundle;

import com.obbetia.qingke.R;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.base.BaseWebViewActivity;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.utils.AppUtils;
import com.obbetia.qingke.utils.ToastUtils;

public class WebHitchActivity extends BaseWebViewActivity {

    private static final String WEB_URL = "https://hitch-orders.example/azwx_app/order/showOrderPage.do?uid=";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUseWebTitle(false);
        setTitle(R.string.tip_hitch_entrance);
        UserInfo userInfo = UserInfoHandler.getInstance().getUserInfo();
        if (userInfo == null) {
            ToastUtils.showShort(MyApplication.getContext(), R.string.tip_token_expired_relogin);
            AppUtils.logout(this);
        } else {
            // Example: a user id of 42 puts 42 directly after the uid= at the end of the constant.
            loadUrl(WEB_URL + userInfo.getUserId());
        }
    }
}
