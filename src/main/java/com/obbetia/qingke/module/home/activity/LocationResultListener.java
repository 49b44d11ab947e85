/*
 * Receives location fixes for NearbyWasherActivity. Error 0 stores the coordinates as strings,
 * sets state to 0 and requests nearby washers, leaving the progress UI to that request's reply.
 * Any other error ends the progress UI here, and errors 1 to 4 also set state to 1 and show a
 * matching toast.
 */
package com.obbetia.qingke.module.home.activity;

import android.util.Log;

import com.obbetia.qingke.helper.LocationResultCallback;
import com.obbetia.qingke.utils.ToastUtils;

class LocationResultListener implements LocationResultCallback {
    final NearbyWasherActivity activity;

    LocationResultListener(NearbyWasherActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onLocated(int error, double longitude, double latitude, String provider)
    {
        Log.d("NearbyWasherActivity", "code:" + error + "lon:" + longitude + "lat:" + latitude + ", type: " + provider);
        if (error == 0) {
            this.activity.state = 0;
            this.activity.longitude = String.valueOf(longitude);
            this.activity.latitude = String.valueOf(latitude);
            this.activity.requestNearbyWashers();
        }
        else
        {
            // Ends whichever progress UI is active, as the reply callbacks do, because no request
            // follows a failed fix.
            if (this.activity.refreshing) {
                this.activity.refreshing = false;
                this.activity.refreshListView.onRefreshComplete();
            } else {
                this.activity.dismissLoading();
            }
            // A non-zero error outside 1 to 4 leaves state as it was and shows no toast.
            if (error == 1)
            {
                this.activity.state = 1;
                ToastUtils.showShort(2131099921);
            } else if (error == 2)
            {
                this.activity.state = 1;
                ToastUtils.showShort(2131099919);
            } else if (error == 3)
            {
                this.activity.state = 1;
                ToastUtils.showShort(2131099918);
            } else if (error == 4)
            {
                this.activity.state = 1;
                ToastUtils.showShort(2131099920);
            }
        }
        // Called after every fix, whether it succeeded or not.
        this.activity.showGpsDisabled();
    }
}
