/*
 * Settings button of the GPS sheet. It opens the system location source settings from the helper's
 * activity with request code 1, without closing the sheet.
 */
package com.obbetia.qingke.helper;

import android.content.Intent;
import android.view.View;

class OpenSettingsListener
  implements View.OnClickListener
{
  final GPSQueryHelper helper;

  OpenSettingsListener(GPSQueryHelper helper)
  {
    this.helper = helper;
  }

  @Override
  public void onClick(View v)
  {
    Intent i = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
    this.helper.activity.startActivityForResult(i, 1);
  }
}
