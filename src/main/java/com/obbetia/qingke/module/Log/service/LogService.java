/*
 * A started, unbound service. Each start command gets the LogcatReader from MyApplication and runs
 * readLogcat on a new thread through LogServiceTask, so the blocking read stays off the main
 * thread.
 */
package com.obbetia.qingke.module.Log.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.module.Log.core.LogcatReader;
import com.obbetia.qingke.module.Log.core.Logger;

public class LogService extends Service {

    private boolean running = true;
    /**
     * Package-visible so that LogServiceTask can read it.
     */
    LogcatReader logcatReader;
    @Override
    public IBinder onBind(Intent intent) {
        return null;

    }

    @Override
    public void onCreate() {
        Logger.errorTagged("qk","服务已经开始启动...");
        super.onCreate();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logcatReader =((MyApplication)getApplication()).getLogger();
        // Every start command starts another thread that calls readLogcat on the reader fetched
        // just above.
        new Thread(new LogServiceTask(this)).start();
        return super.onStartCommand(intent, flags, startId);
    }



}
