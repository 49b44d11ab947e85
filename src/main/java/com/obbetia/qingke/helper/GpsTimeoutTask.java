/*
 * Runs when the GPS wait expires. It reports a null result with code 1 only if the network query
 * is not still pending, then marks GPS as done.
 */
package com.obbetia.qingke.helper;

class GpsTimeoutTask
  implements Runnable
{
  final GPSQueryHelper helper;

  GpsTimeoutTask(GPSQueryHelper helper)
  {
    this.helper = helper;
  }

  @Override
  public void run()
  {
    if (!this.helper.networkPending)
      this.helper.onLocationResult(1, null, "gps", "wgs84");
    this.helper.gpsPending = false;
  }
}
