/*
 * Positive button of GPSDialogFragment. It opens the system location settings screen through the
 * fragment with request code 1 and leaves the dialog open.
 */
package com.obbetia.qingke.helper;

import android.content.Intent;
import android.view.View;

class OpenSettingsClickListener
  implements View.OnClickListener
{
  final GPSQueryHelper.GPSDialogFragment fragment;

  OpenSettingsClickListener(GPSQueryHelper.GPSDialogFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    Intent i = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
    this.fragment.startActivityForResult(i, 1);
  }
}
