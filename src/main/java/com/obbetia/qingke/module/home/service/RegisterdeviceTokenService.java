/*
 * Sends the stored push device token to the server once, when the service is created, then stops
 * itself. The reply goes to ReportTokenCallback, which stops the service on success or starts
 * retries through RetryReportTask and RetryCountTask; those helpers share this service's handler,
 * retryTask, retryCount and request fields.
 */
package com.obbetia.qingke.module.home.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.obbetia.qingke.api.JsonRequest;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.constants.DeviceInfo;
import com.obbetia.qingke.data.BaseResp;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.data.reportDeviceTokenReq;
import com.obbetia.qingke.prefs.SharedPrefs;
import com.obbetia.qingke.utils.api.ApiUrls;

public class RegisterdeviceTokenService extends Service {

    String userId;
    String accessToken;
    String deviceToken;
    int pushSysType;
    Handler handler;
    RetryReportTask retryTask;
    /**
     * Counts retry firings; RetryCountTask stops the service when it reaches 3.
     */
    int retryCount;
    private UserInfo userInfo;
    private DeviceInfo deviceInfo;
    private ResponseCallback reportCallback = new ReportTokenCallback(this);
    private String manufacturer;

    public RegisterdeviceTokenService() {
        retryCount = 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        deviceToken = SharedPrefs.getInstance().getString("deviceToken", "");
        // Falls back to push system type 1 when none is stored.
        pushSysType = SharedPrefs.getInstance().getInt("push_sys_type", 1);
        userInfo = UserInfoHandler.getInstance().getUserInfo();
        deviceInfo = DeviceInfo.getInstance();
        if (userInfo != null && deviceInfo != null) {
            accessToken = userInfo.getAccessToken();
            userId = userInfo.getUserId();
            manufacturer = deviceInfo.manufacturer;
            // Any missing or empty user id, access token or device token stops the service without
            // sending a request.
            if (deviceToken == null || accessToken == null ||
                    userId == null || accessToken.equals("") || userId.equals("") || deviceToken.equals("")) {
                stopSelf();
            } else {
                reportDeviceToken(accessToken, userId, deviceToken, pushSysType);
            }
        } else {
            stopSelf();
        }
    }

    /**
     * Used for the first attempt and for each retry, all sharing one reportCallback.
     */
    final void reportDeviceToken(String accessToken, String userId, String deviceToken, int pushSysType) {
        String url = ApiUrls.getReportDeviceTokenUrl(userId, accessToken);
        reportDeviceTokenReq req = new reportDeviceTokenReq(3, deviceToken, pushSysType);
        new JsonRequest<>(reportCallback, BaseResp.class).post(url, req);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system may recreate the service after killing it; onCreate then reports again.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        // Stops the service when the user removes the app's task.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
