/*
 * Starts the nearby search. With no coordinates yet it asks for a location; otherwise it queries
 * washers unless state is 1, the value that location errors leave behind.
 */
package com.obbetia.qingke.module.home.activity;

class NearbyLocationRunnable implements Runnable {
    final NearbyWasherActivity activity;

    NearbyLocationRunnable(NearbyWasherActivity instance) {
        this.activity = instance;
    }

    @Override
    public void run() {
        if ((this.activity.longitude.equals("")) && (this.activity.latitude.equals(""))) {
            this.activity.requestLocation();
        } else if (activity.state != 1 && (!this.activity.longitude.equals("")) && (!this.activity.latitude.equals("")))
        {
            activity.requestNearbyWashers();
        }
    }
}
