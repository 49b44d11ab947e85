/*
 * Placeholder positive-button listener for GPSDialogFragment. It does nothing, because onStart
 * installs OpenSettingsClickListener on the button instead.
 */
package com.obbetia.qingke.helper;

import android.content.DialogInterface;

class NoOpPositiveListener
  implements DialogInterface.OnClickListener
{
  final GPSQueryHelper.GPSDialogFragment fragment;

  NoOpPositiveListener(GPSQueryHelper.GPSDialogFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
