/*
 * Starts a JSON GET request and can show a loading dialog first. The dialog is created lazily and
 * reused across calls until its cancel listener clears the field.
 */
package com.obbetia.qingke.module.upgrade.check;

import android.content.Context;

import com.obbetia.qingke.api.JsonRequest;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.module.Log.core.Logger;
import com.obbetia.qingke.view.LoadingDialog;

public class LoadingController {

    /**
     * Package-private so LoadingCancelListener can set it to null after a cancel.
     */
    LoadingDialog loadingDialog;
    private Context context;
    private int versionCode = -1;
    private boolean showsLoading;

    public LoadingController(Context context, LoadingDialog loadingDialog, boolean showsLoading) {
        this.context = context;
        this.loadingDialog = loadingDialog;
        this.showsLoading = showsLoading;
    }

    public void request(ResponseCallback callback, Class<?> clazz, String url) {

        Logger.debugTagged("UpgradeManager", "versionCode:" + versionCode);

        // The dialog is shown before the request is issued, and nothing here dismisses it when the
        // response arrives.
        if (showsLoading) {
            showLoading();
        }
        JsonRequest request = new JsonRequest(callback, clazz);
        request.get(url);
    }

    public void showLoading() {
        Logger.debugTagged("ContentValues", "showLoading");
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
            // The back key may cancel it, which fires LoadingCancelListener, but a touch outside
            // does not dismiss it.
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnCancelListener(new LoadingCancelListener(this));
        }
        loadingDialog.show();
    }
}
