/*
 * Mirror of the GPS timeout. When the network wait expires it reports a null result with code 1
 * unless GPS is still pending, then marks the network query as done.
 */
package com.obbetia.qingke.helper;

class NetworkTimeoutTask
  implements Runnable
{
  final GPSQueryHelper helper;

  NetworkTimeoutTask(GPSQueryHelper helper)
  {
    this.helper = helper;
  }

  @Override
  public void run()
  {
    if (!this.helper.gpsPending)
      this.helper.onLocationResult(1, null, "network", "wgs84");
    this.helper.networkPending = false;
  }
}
