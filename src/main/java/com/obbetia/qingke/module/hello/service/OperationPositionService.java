/*
 * Started-only service that posts an empty OperationPositionReq through JsonRequest on each start
 * command, to the URL from ApiUrls. The request carries an OperationPositionCallback bound to this
 * service, and that callback stops the service when the reply arrives.
 */
package com.obbetia.qingke.module.hello.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.obbetia.qingke.api.JsonRequest;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.data.operationPosition.OperationPositionReq;
import com.obbetia.qingke.data.operationPosition.OperationPositionResp;
import com.obbetia.qingke.utils.api.ApiUrls;

public class OperationPositionService extends Service {
    /**
     * Static status text shared across the process. onStartCommand overwrites it on each start,
     * and nothing here resets it.
     */
    public static String statusMessage = "....";

    private ResponseCallback<OperationPositionResp> resultListener = new OperationPositionCallback(this);

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only when it is started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("OperationService", "onCreate.");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d("OperationService", "onDestroy.");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("OperationService", "onStartCommand.");
        statusMessage = "请求中~";
        String url = ApiUrls.getAdvertoperUrl();
        OperationPositionReq req = new OperationPositionReq();

        // The reply is handled in OperationPositionCallback, which calls stopSelf on this service
        // whatever the reply holds.
        new JsonRequest<>(resultListener, OperationPositionResp.class).post(url, req);
        return super.onStartCommand(intent, flags, startId);
    }
}
