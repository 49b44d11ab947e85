/*
 * Posted by requestLocation, so startLocate runs in queue order after that call has returned.
 */
package com.obbetia.qingke.webview;

/**
 * Runs NativeGPS's location request on the UI thread.
 */
class LocateTask implements Runnable {
    final NativeGPS plugin;

    LocateTask(NativeGPS plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        plugin.startLocate();
    }
}
