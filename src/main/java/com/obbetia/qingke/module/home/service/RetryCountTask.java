/*
 * Counts one retry and resends the report, or on reaching 3 stops the service and drops its
 * handler.
 */
package com.obbetia.qingke.module.home.service;

class RetryCountTask implements Runnable {
    final RetryReportTask task;

    RetryCountTask(RetryReportTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.service.retryCount++;
        // So the first report plus two resends are tried: the third failure brings the count to 3.
        if (task.service.retryCount == 3) {
            task.service.handler.removeCallbacksAndMessages(RetryCountTask.this);
            task.service.handler = null;
            task.service.stopSelf();
        } else {
            task.service.reportDeviceToken(task.service.accessToken, task.service.userId, task.service.deviceToken,
                    task.service.pushSysType);
        }
    }
}
