/*
 * An empty screen whose behaviour comes entirely from BaseActionBarActivity.
 */
package com.obbetia.qingke.module.Log;

import com.obbetia.qingke.base.BaseActionBarActivity;

public class LogActivity extends BaseActionBarActivity {

}
