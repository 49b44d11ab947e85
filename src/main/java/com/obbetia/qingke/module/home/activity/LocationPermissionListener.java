/*
 * Click listener that asks the system for ACCESS_FINE_LOCATION on behalf of NearbyWasherActivity
 * with request code 1. The grant or denial arrives in the activity's permission-result callback.
 */
package com.obbetia.qingke.module.home.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;
import android.view.View;

class LocationPermissionListener implements View.OnClickListener {
  final NearbyWasherActivity activity;

  LocationPermissionListener(NearbyWasherActivity nearbyWasherActivity) {
    this.activity = nearbyWasherActivity;
  }

  @Override
  public void onClick(View view) {
    ActivityCompat.requestPermissions(this.activity,new String[]{
        Manifest.permission.ACCESS_FINE_LOCATION
    },1);
  }
}
