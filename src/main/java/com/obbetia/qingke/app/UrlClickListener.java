/*
 * Click listener that keeps a context and a URL and, on click, opens that URL through
 * UpdateHelper.openUrl; it serves as the update dialog's confirm button.
 */
package com.obbetia.qingke.app;

import android.content.Context;
import android.view.View;

final class UrlClickListener implements View.OnClickListener {
    final Context context;
    final String url;

    UrlClickListener(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void onClick(View view) {
        UpdateHelper.openUrl(this.context, this.url);
    }
}
