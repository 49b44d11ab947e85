/*
 * Completes a login on a LoginActivity once the user-info request answers. It merges the token,
 * user id and expiry that the activity already holds with the profile fields of the reply. The
 * result is saved through UserInfoHandler, auto login is marked in SharedPrefs, and the app moves
 * to HomeActivity. The activity's accessToken, userId, expireTime and phoneInput must therefore be
 * filled before this callback runs. A failure only shows a toast and leaves the login screen open
 * for another try.
 */
package com.obbetia.qingke.module.login.activity;

import android.content.Intent;
import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.constants.LoginConstants;
import com.obbetia.qingke.data.GetUserInfoResp;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.module.home.activity.HomeActivity;
import com.obbetia.qingke.prefs.SharedPrefs;
import com.obbetia.qingke.utils.ToastUtils;

/**
 * Handles the user-info reply that finishes a login. On success it stores the session and opens
 * the home screen.
 */
class LoginUserInfoCallback implements ResponseCallback<GetUserInfoResp> {

    final LoginActivity activity;

    LoginUserInfoCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo responseInfo, GetUserInfoResp getUserInfoResp) {
        Log.d(activity.tag, "querySetupRepairOrders. " + responseInfo.code + ", "
                + responseInfo.message + ", " + responseInfo.statusCode);
        // Loading is dismissed before any check, so every outcome of this reply ends it.
        activity.dismissLoading();
        // A transport failure or a missing body is shown as a server error. A non-zero code inside
        // the body is handled separately below.
        if (responseInfo.code != 0 || getUserInfoResp == null) {
            ToastUtils.showShort(activity, R.string.serverInternalError);
            // Returning here skips every stored flag, so a failed reply never turns auto login on.
            return;
        }

        // Only body code 0 counts as a login; this path stores the session, opens home and closes
        // the login screen.
        if (getUserInfoResp.code == 0) {
            ToastUtils.showShort(activity, activity.getResources().getString(R.string.loginSuccessful));
            Log.d(activity.tag, "nick_name:" + getUserInfoResp.nick_name);
            // The auto-login flag and phone number are stored so that a later launch can reuse
            // them.
            SharedPrefs.getInstance().putBoolean(LoginConstants.KEY_AUTO_LOGIN, true);
            // The phone number comes from the input field at the moment the reply arrives, not
            // from the reply, so it is whatever the field holds then.
            SharedPrefs.getInstance().putString(LoginConstants.KEY_PHONE_NUMBER,
                    activity.phoneInput.getText().toString());
            // Token, user id and expiry come from the activity; the profile fields come from this
            // reply.
            UserInfo userInfo = new UserInfo();
            userInfo.setAccessToken(activity.accessToken);
            userInfo.setUserId(activity.userId);
            userInfo.setAvatarUrl(getUserInfoResp.avatar);
            userInfo.setNick_name(getUserInfoResp.nick_name);
            userInfo.setGender(getUserInfoResp.gender);
            userInfo.setMobile(getUserInfoResp.mobile);
            userInfo.setRegion_addr(getUserInfoResp.region_addr);
            userInfo.setRegion_code(getUserInfoResp.region_code);
            userInfo.setExpire_time(activity.expireTime);
            UserInfoHandler.getInstance().setUserInfo(userInfo);
            // save() follows setUserInfo so that what is persisted is the session just built from
            // this reply.
            UserInfoHandler.getInstance().save();
            Intent intent = new Intent(activity, HomeActivity.class);
            activity.startActivity(intent);
            activity.finish();
            // finish() only schedules the close, so the activity can still be used for this call.
            activity.handleRegistration();
        } else {
            // Any non-zero body code is shown as an account or password error, whatever its value.
            ToastUtils.showShort(activity, activity.getResources().getString(R.string.accountPwdError));
        }

    }

}
