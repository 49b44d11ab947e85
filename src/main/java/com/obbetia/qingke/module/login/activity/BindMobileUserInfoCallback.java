/*
 * Handles the profile fetch that follows a bind-mobile login. On a zero server code it writes the
 * auto-login flag and the phone number to SharedPrefs, builds a UserInfo from the activity's
 * values and the reply, then stores and saves it through the UserInfoHandler singleton. Any
 * failure only shows a toast, so nothing is saved and registration does not start.
 */
package com.obbetia.qingke.module.login.activity;

import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.constants.LoginConstants;
import com.obbetia.qingke.data.GetUserInfoResp;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.prefs.SharedPrefs;
import com.obbetia.qingke.utils.ToastUtils;

/**
 * Last step of BindMobileActivity's login. It saves the auto-login flag, the phone number and the
 * profile, then calls handleRegistration.
 */
class BindMobileUserInfoCallback implements ResponseCallback<GetUserInfoResp> {

    final BindMobileActivity activity;

    BindMobileUserInfoCallback(BindMobileActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo respInfo, GetUserInfoResp resp) {
        Log.d(activity.tag, "querySetupRepairOrders. " + respInfo.code + ", " + respInfo.message
                + ", " + respInfo.statusCode);
        // The dialog is dismissed first, so every branch, including failures, closes it.
        activity.dismissLoading();
        if (respInfo.code == 0 && resp != null) {
            if (resp.code == 0) {
                ToastUtils.showShort(
                        activity,
                        activity.getResources().getString(R.string.register_email_success_sucess));
                Log.d(activity.tag, "nick_name:" + resp.nick_name);
                SharedPrefs.getInstance().putBoolean(LoginConstants.KEY_AUTO_LOGIN, true);
                // LoginActivity reads this key to prefill the phone field on its next launch.
                SharedPrefs.getInstance().putString(LoginConstants.KEY_PHONE_NUMBER,
                        activity.phoneInput.getText().toString());
                // 保存用户信息
                UserInfo userInfo = new UserInfo();
                // The token, user id and expiry come from the activity rather than from this
                // reply; only the profile fields come from the reply.
                userInfo.setAccessToken(activity.accessToken);
                userInfo.setUserId(activity.userId);
                // An empty server avatar or nickname falls back to the activity's third-party
                // value.
                if (resp.avatar.equals("")) {
                    userInfo.setAvatarUrl(activity.avatar);
                } else {
                    userInfo.setAvatarUrl(resp.avatar);
                }
                if (resp.nick_name.equals("")) {
                    userInfo.setNick_name(activity.nickName);
                } else {
                    userInfo.setNick_name(resp.nick_name);
                }
                // Gender, mobile and the region fields are taken from the reply as they are, with
                // no fallback.
                userInfo.setGender(resp.gender);
                userInfo.setMobile(resp.mobile);
                userInfo.setRegion_addr(resp.region_addr);
                userInfo.setRegion_code(resp.region_code);
                // expireTime was already moved one day earlier by BindMobileLoginCallback.
                userInfo.setExpire_time(activity.expireTime);
                UserInfoHandler.getInstance().setUserInfo(userInfo);
                // The profile is persisted before handleRegistration starts the device-token step.
                UserInfoHandler.getInstance().save();
                activity.handleRegistration();
            } else {
                // A nonzero server code shows a fixed message from a numeric resource id and does
                // not call showErrorCode.
                ToastUtils.showShort(activity,
                        activity.getResources().getString(2131099880));
            }
        } else {
            // A transport failure or a missing body gets error_unknown; nothing is saved and the
            // user stays on this screen.
            ToastUtils.showShort(activity, R.string.error_unknown);
        }
    }
}
