/*
 * Handles the server's reply to a third-party login by reading and writing LoginActivity's fields
 * directly. A transport failure or a missing body ends with a toast. A login code of 0 stores the
 * token, user id and expiry and then requests user info. Code 205005 hands the third-party
 * identity to BindMobileActivity, and any other code goes to showErrorCode. Every branch except
 * the code-0 one dismisses the loading indicator.
 */
package com.obbetia.qingke.module.login.activity;

import android.content.Intent;
import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.LoginResp;
import com.obbetia.qingke.utils.ToastUtils;

class ThirdLoginCallback implements ResponseCallback<LoginResp>{

    final LoginActivity activity;

    ThirdLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo responseInfo, LoginResp loginResp) {
        Log.d(activity.tag, "mHandleThirdLoginResp.onResponse: " + responseInfo.code + ", "
                + responseInfo.message + ", "
                + responseInfo.statusCode);
        // Code 2 dismisses loading, shows a connection failure and returns.
        if (responseInfo.code == 2) {
            activity.dismissLoading();
            ToastUtils.showShort(activity, activity.getResources().getString(R.string.serverConnectionFailed));
            return;
        }

        // Any other non-zero transport code, or a null body, is reported as a server internal
        // error.
        if (responseInfo.code != 0 || loginResp == null) {
            activity.dismissLoading();
            ToastUtils.showShort(activity, R.string.serverInternalError);
            return;
        }

        if (loginResp.code == 0) {
            activity.accessToken = loginResp.access_token;
            activity.userId = loginResp.user_id;
            // 过期时间提前一天
            activity.expireTime = System.currentTimeMillis() + (loginResp.expire_second - 86400L) * 1000;

            // User info is requested only when both the token and the user id are non-empty;
            // otherwise nothing more happens.
            if ( !(activity.accessToken.equals("") || activity.userId.equals("")) ) {
                activity.requestUserInfo();
            }
        } else if (loginResp.code == 205005) {
            activity.dismissLoading();
            Intent intent = new Intent(activity, BindMobileActivity.class);
            // The extras are copied from the activity's third-party platform, id, name and icon
            // fields, and finish() removes the login screen from the back stack.
            intent.putExtra("ext_from", activity.thirdPlatform);
            intent.putExtra("ext_id", activity.thirdUserId);
            intent.putExtra("nick_name", activity.thirdUserName);
            intent.putExtra("avatar", activity.thirdUserIcon);
            activity.startActivity(intent);
            activity.finish();
        } else {
            activity.dismissLoading();
            activity.showErrorCode(loginResp.code);
        }

    }

}
