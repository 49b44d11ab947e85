/*
 * Click handler for the fragment's negative button. It only dismisses the fragment, and the
 * fragment's onDismiss then starts the Baidu query.
 */
package com.obbetia.qingke.helper;

import android.view.View;

class DismissClickListener
  implements View.OnClickListener
{
  final GPSQueryHelper.GPSDialogFragment fragment;

  DismissClickListener(GPSQueryHelper.GPSDialogFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v)
  {
    this.fragment.dismiss();
  }
}
