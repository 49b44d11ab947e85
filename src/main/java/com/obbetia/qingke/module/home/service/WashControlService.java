/*
 * Fetches washing status for the logged-in user and republishes it as local
 * broadcast_update_washing_view intents. Bound clients trigger fetches through WashControlBinder;
 * replies come back through WashStatusCallback for the list and QueryWashStateCallback for one
 * washer, and pushed updates arrive through WashUpdateReceiver, registered in onCreate and
 * unregistered in onDestroy. Each forwarded reply or update goes out through handleWashDetailList,
 * handleWashDetail or sendCustomDetails, all of which put a detail extra on the intent.
 */
package com.obbetia.qingke.module.home.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.obbetia.qingke.api.JsonRequest;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.beans.UserInfo;
import com.obbetia.qingke.data.Coupon.CustomWashStatusDetails;
import com.obbetia.qingke.data.QueryWashStateResp;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.data.WashingStatusResp;
import com.obbetia.qingke.utils.api.ApiUrls;

import java.util.List;

public class WashControlService extends Service {

    String logTag;
    /**
     * Last washer id passed to queryWashState; QueryWashStateCallback stamps it onto the reply.
     */
    String washerId;
    private UserInfo userInfo;
    private WashControlBinder binder;
    private CountDownTimer countDownTimer;
    private BroadcastReceiver updateReceiver;
    private ResponseCallback washStatusCallback;
    private ResponseCallback queryWashStateCallback;
    private ResponseCallback washListCallback;


    public WashControlService() {
        logTag = "WashControlService";
        binder = new WashControlBinder(this);
        updateReceiver = new WashUpdateReceiver(this);
        washStatusCallback = new WashStatusCallback(this);
        queryWashStateCallback = new QueryWashStateCallback(this);
        washListCallback = new WashStatusCallback(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(logTag, "onCreate");
        // Read once here; if it is null, requestWashStatus and queryWashState would throw on it.
        userInfo = UserInfoHandler.getInstance().getUserInfo();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(MyApplication.getContext());
        IntentFilter intentFilter = new IntentFilter();
        // Only this one action is registered, and WashUpdateReceiver checks it again before
        // acting.
        intentFilter.addAction("umeng_getdata_updata_status");
        broadcastManager.registerReceiver(updateReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        Log.d(logTag, "onDestroy");
        super.onDestroy();
        cancelTimer();
        LocalBroadcastManager.getInstance(MyApplication.getContext()).unregisterReceiver(updateReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(logTag, "onStartCommand");
        return START_STICKY;
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The reply reaches WashStatusCallback, which passes its data list to handleWashDetailList.
     */
    final void requestWashStatus() {
        String url = ApiUrls.getUserWashingStatusUrl(userInfo.getUserId(), userInfo.getAccessToken());
        new JsonRequest<>(washStatusCallback, WashingStatusResp.class).get(url);
    }

    void queryWashState(String washerId) {
        this.washerId = washerId;
        String url = ApiUrls.getWashingStateQueryUrl(userInfo.getUserId(), userInfo.getAccessToken(), washerId);
        new JsonRequest<>(queryWashStateCallback, QueryWashStateResp.class).get(url);
    }

    /**
     * Reshapes a pushed update into the same detail form the server replies use: run_state, or an
     * empty detail when it is absent, then the outer washer_id and wash_mode override what it
     * holds.
     */
    void sendCustomDetails(CustomWashStatusDetails details) {
        WashingStatusResp.WashDetail detail = details.run_state;
        if (detail == null) {
            detail = new WashingStatusResp.WashDetail();
        }

        detail.washer_id = details.washer_id;
        detail.wash_mode_msg = details.wash_mode;

        Intent intent = new Intent("broadcast_update_washing_view");
        intent.putExtra("detail", detail);
        LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(intent);
    }

    /**
     * A null list sends nothing. An empty list sends one broadcast with a blank detail, index -1
     * and size 0. Otherwise each of the user's own entries is sent with its list index and the
     * full size: for 3 entries where entry 1 is not the user's, two broadcasts go out, with index
     * 0 and 2, each with size 3.
     */
    void handleWashDetailList(List<WashingStatusResp.WashDetail> list) {
        if (list != null) {
            if (list.size() != 0) {
                for (int i = 0; i < list.size(); i++) {
                    WashingStatusResp.WashDetail detail = list.get(i);
                    Log.d(logTag, "handleWashDetail. " + detail.ws_show_code + ", " + detail.ws_show_msg
                            + ", " + detail.wash_state_msg);
                    // Skips an entry that is not the user's; the entries after it are still sent.
                    if (!detail.is_myself) {
                        continue;
                    }
                    Intent intent = new Intent("broadcast_update_washing_view");
                    intent.putExtra("detail", detail);
                    intent.putExtra("index", i);
                    intent.putExtra("size", list.size());
                    intent.putExtra("come", 2);
                    LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(intent);
                }


            } else {
                Intent intent = new Intent("broadcast_update_washing_view");
                intent.putExtra("detail", new WashingStatusResp.WashDetail());
                intent.putExtra("index", -1);
                intent.putExtra("size", list.size());
                // This case uses the extra key source where the per-entry case uses come, both set
                // to 2.
                intent.putExtra("source", 2);
                LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(intent);
            }
        }
    }

    /**
     * Sends one detail with no index or size extras; a null detail sends nothing.
     */
    void handleWashDetail(WashingStatusResp.WashDetail detail) {
        if (detail != null) {
            Log.d(logTag, "handleWashDetail. " + detail.ws_show_code + ", " + detail.ws_show_msg
                    + ", " + detail.wash_state_msg);
            Intent intent = new Intent("broadcast_update_washing_view");
            intent.putExtra("detail", detail);
            LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(intent);
        }
    }


    @Override
    public void onTaskRemoved(Intent intent) {
        // Stops the service when the user removes the app's task.
        stopSelf();
    }
}
