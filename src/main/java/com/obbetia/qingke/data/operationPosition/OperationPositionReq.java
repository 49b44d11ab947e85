/*
 * Request describing the device, the app build, its channels and, when a user is logged in, that
 * user's account and token.
 */
package com.obbetia.qingke.data.operationPosition;

import android.text.TextUtils;

import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.constants.DeviceInfo;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.utils.ChannelUtils;
import com.obbetia.qingke.utils.VuidStore;

public class OperationPositionReq {
    /**
     * The device, version, vuid and channel fields are read from their sources when each instance
     * is created, before the constructor body runs.
     */
    public String os = DeviceInfo.getInstance().release;
    public String model = DeviceInfo.getInstance().model;
    public String version_name = DeviceInfo.getInstance().versionName;
    public int version_code = DeviceInfo.getInstance().versionCode;
    public String account;
    public String token;
    public String vuid = VuidStore.getVuid();
    public String umeng_channel = ChannelUtils.getUMengChannel();
    public String channel = ChannelUtils.getSkyChannel();

    public OperationPositionReq() {
        UserInfo userInfo = UserInfoHandler.getInstance().getUserInfo();
        // Account and token are filled together, and only when a user exists with a non-empty
        // access token; otherwise both stay null.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getAccessToken())){
            token = userInfo.getAccessToken();
            account = userInfo.getUserId();
        }
    }
}
