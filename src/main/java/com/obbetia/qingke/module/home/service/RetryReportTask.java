/*
 * Posts one RetryCountTask on the service's handler to run 10000 ms later; the handler must
 * already be set.
 */
package com.obbetia.qingke.module.home.service;

class RetryReportTask implements Runnable {
    final RegisterdeviceTokenService service;

    RetryReportTask(RegisterdeviceTokenService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.handler.postDelayed(new RetryCountTask(RetryReportTask.this), 10000L);
    }
}
