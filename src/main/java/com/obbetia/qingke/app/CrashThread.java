/*
 * Worker started by CrashHandler.handleException that prepares a Looper, collects device details,
 * writes the crash report, and then loops.
 */
package com.obbetia.qingke.app;

import android.os.Looper;

class CrashThread extends Thread {
    final CrashHandler handler;
    final Throwable throwable;

    CrashThread(CrashHandler crashHandler, Throwable throwable) {
        this.handler = crashHandler;
        this.throwable = throwable;
    }

    public void run() {
        Looper.prepare();
        this.handler.collectDeviceInfo(this.handler.context);
        this.handler.saveCrashInfo(this.throwable);
        Looper.loop();
    }
}
