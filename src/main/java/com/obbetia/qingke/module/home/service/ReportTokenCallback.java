/*
 * Handles the token report reply: server code 0 stops the service, any other server code schedules
 * a retry; a reply with nonzero info.code or no body does neither.
 */
package com.obbetia.qingke.module.home.service;

import android.os.Handler;
import android.util.Log;

import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.BaseResp;

class ReportTokenCallback implements ResponseCallback<BaseResp> {
    final RegisterdeviceTokenService service;

    ReportTokenCallback(RegisterdeviceTokenService service) {
        this.service = service;
    }

    @Override
    public void onResponse(ResponseInfo info, BaseResp resp) {
        Log.d("reportDeviceToken", "mReportDeviceTokenListener," + info.code + ", " + info.statusCode + ", " + info.message);
        if (info.code == 0 && resp != null) {
            if (resp.code == 0) {
                service.stopSelf();
            } else {
                service.handler = new Handler();
                // retryTask is created once and reused; each run posts a fresh RetryCountTask, so
                // the count grows across failures.
                if (service.retryTask == null) {
                    service.retryTask = new RetryReportTask(service);
                }
                service.retryTask.run();
            }
        }
    }
}
