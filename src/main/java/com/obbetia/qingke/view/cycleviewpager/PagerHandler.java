/*
 * Handler base that only keeps a Context; message handling is Handler's default.
 */
package com.obbetia.qingke.view.cycleviewpager;

import android.content.Context;
import android.os.Handler;

public class PagerHandler extends Handler {

    Context context;

    public PagerHandler(Context context) {
        this.context = context;
    }
}
