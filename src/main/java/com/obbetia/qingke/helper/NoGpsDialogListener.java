/*
 * Cancel button of the GPS sheet. It turns the prompt off for later queries, closes the sheet and
 * goes on with the Baidu query without GPS.
 */
package com.obbetia.qingke.helper;

import android.view.View;

import com.obbetia.qingke.view.SheetDialogBuilder;

class NoGpsDialogListener
  implements View.OnClickListener
{
  final GPSQueryHelper helper;
  final SheetDialogBuilder dialog;

  NoGpsDialogListener(GPSQueryHelper helper, SheetDialogBuilder dialog)
  {
    this.helper = helper;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v)
  {
    GPSQueryHelper.showGpsPrompt = false;
    this.dialog.dismiss();
    this.helper.startBaiduQuery();
  }
}
