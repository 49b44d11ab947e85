/*
 * Connects HomeActivity to the wash-control service. On connect it reloads the activity's userInfo
 * from UserInfoHandler, stores the binder as WashControlBinder and asks it to update at once.
 */
package com.obbetia.qingke.module.home.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obbetia.qingke.app.MyApplication;
import com.obbetia.qingke.data.UserInfoHandler;
import com.obbetia.qingke.module.home.service.WashControlBinder;
import com.obbetia.qingke.utils.AppUtils;

class HomeServiceConnection implements ServiceConnection {
    final HomeActivity activity;

    HomeServiceConnection(HomeActivity homeActivity)
    {
        this.activity = homeActivity;
    }
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

        this.activity.userInfo = UserInfoHandler.getInstance().getUserInfo();

        // A missing user only shows a message dialog; the binder below is still stored and
        // updated.
        if (activity.userInfo == null) {
            AppUtils.showMessageDialog(MyApplication.getContext().getResources().getString(2131100104), activity);
        }
        // The cast requires the bound service to return a WashControlBinder; any other binder type
        // throws ClassCastException here.
        this.activity.washControlBinder =(WashControlBinder)service;
        this.activity.washControlBinder.updateImmediately();
    }

    /**
     * On disconnect washControlBinder keeps pointing at the old binder.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
