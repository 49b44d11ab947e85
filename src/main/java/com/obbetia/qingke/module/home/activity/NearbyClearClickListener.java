/*
 * Click listener that drops the activity's current gpsHelper and requests a fresh location, which
 * starts the locate-then-query path again.
 */
package com.obbetia.qingke.module.home.activity;

import android.view.View;

class NearbyClearClickListener implements View.OnClickListener {
  final NearbyWasherActivity activity;

  NearbyClearClickListener(NearbyWasherActivity nearbyWasherActivity) {
    this.activity = nearbyWasherActivity;
  }

  @Override
  public void onClick(View view) {
    this.activity.gpsHelper = null;
    this.activity.requestLocation();
  }
}
