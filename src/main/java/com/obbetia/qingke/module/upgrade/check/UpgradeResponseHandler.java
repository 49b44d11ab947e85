/*
 * Processes the version-check response by taking the last entry of the returned list as the newest
 * release and comparing its vc with the installed version code. In interactive mode it then shows
 * an update sheet; in silent mode it goes straight to UpgradeLauncher.downloadOrInstall.
 * showDialog also decides whether errors reach the user, so silent mode reports nothing. The
 * chosen entry is kept in a static field shared by all instances and read through getLatestDetail.
 */
package com.obbetia.qingke.module.upgrade.check;

import android.content.Context;
import android.util.Log;

import com.obbetia.qingke.R;
import com.obbetia.qingke.api.ResponseCallback;
import com.obbetia.qingke.api.ResponseInfo;
import com.obbetia.qingke.data.UpdateVersionResp;
import com.obbetia.qingke.module.Log.core.Logger;
import com.obbetia.qingke.module.upgrade.service.UpgradeLauncher;
import com.obbetia.qingke.utils.AppUtils;
import com.obbetia.qingke.utils.ToastUtils;
import com.obbetia.qingke.view.LoadingDialog;
import com.obbetia.qingke.view.SheetDialogBuilder;

import java.util.List;

public class UpgradeResponseHandler implements ResponseCallback<UpdateVersionResp> {
    private LoadingDialog loadingDialog;
    private Context context;
    private int versionCode;
    private List<UpdateVersionResp.UpdateVersionRespDetail> details;
    /**
     * Static, so the entry from the latest non-empty successful response stays readable after this
     * handler is gone and is overwritten by the next one.
     */
    private static UpdateVersionResp.UpdateVersionRespDetail latestDetail;
    /**
     * Package-private because DownloadClickListener reads it when the user taps download.
     */
    boolean showDialog;

    public static UpdateVersionResp.UpdateVersionRespDetail getLatestDetail() {
        return latestDetail;
    }

    public UpgradeResponseHandler(Context context, int appVersionCode, boolean showDialog, LoadingDialog loadingDialog) {
        this.context = context;
        this.versionCode = appVersionCode;
        this.showDialog = showDialog;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onResponse(ResponseInfo info, UpdateVersionResp response) {
        Logger.debugTagged("UpgradeManager", "querySetupRepairOrders. "+info.code+", "+info.message+", "+info.statusCode);

        // Dismissed only in interactive mode and before any branch, so the dialog closes on
        // success and failure alike.
        if(showDialog){
            dismissLoading();
        }
        // info.code is checked first, then response.code, and only 0 in both leads to a version
        // comparison.
        if (info.code == 0 && response != null) {
            int code = response.code;
            if (code == 0) {
                details = response.data;
                int size = details.size();
                // An empty list shows and stores nothing, so latestDetail keeps its earlier value.
                if (size == 0) return;
                // The list's last element is taken as newest, so three entries give index 2. The
                // order is used as sent and is not sorted.
                latestDetail = details.get(size - 1);
                String version = latestDetail.version;
                String desc = latestDetail.content;
                String urlPath = latestDetail.url;
                String checksum = latestDetail.checksum;
                int newestVersionCode = latestDetail.vc;
                Log.e("df", "" + newestVersionCode);
                Log.e("df", "" + versionCode);
                // With an installed code of 10, a vc of 12 offers the update, while a vc of 10 or
                // lower does nothing.
                if (newestVersionCode > versionCode) {
                    if (showDialog) {
                        showUpdateDialog(context, version, desc, urlPath, "qingke.apk", newestVersionCode, checksum);
                    } else {
                        //有更新直接升级不用提示
                        UpgradeLauncher launcher = new UpgradeLauncher(context);
                        // Silent mode skips the sheet and passes showDialog, here false, to the
                        // launcher.
                        launcher.downloadOrInstall(this.showDialog, "qingke.apk", newestVersionCode, urlPath, checksum, desc);
                    }
                }
            } else if (code == 1) {
                if (showDialog) {
                    showErrorDialog(context);
                }
            } else {
                if (showDialog) {
                    // Among the other codes, 403001 shows an unauthorized dialog, 403004 a
                    // token-invalid toast, and anything else a cannot-connect toast.
                    if (403001 == response.code) {
                        AppUtils.showMessageDialog(context.getResources().getString(R.string.all_unauthorized_tip), context);
                    } else if (403004 == response.code) {
                        String errorMsg = context.getResources().getString(R.string.qk_prompt_accessTokenInvalid);
                        ToastUtils.showShort(context, errorMsg);
                    } else {
                        ToastUtils.showShort(context, context.getResources().getString(R.string.all_unable_connect_server));
                    }
                }
            }
        } else {
            // A non-zero info.code or a null body ends here, with a network-error toast in
            // interactive mode.
            if(showDialog){
                ToastUtils.showShort(context, R.string.all_network_error);
            }
        }

    }

    /**
     * Clears the field after dismissing, so a second call does nothing.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public static void showErrorDialog(Context context) {
        new SheetDialogBuilder(context).build()
                .setMessage(R.string.abt_upgrade_fail_prompt)
                .setPositiveButton(R.string.all_ok, new IgnoreClickListener())
                .show();
    }

    public void showUpdateDialog(Context context, final String version, final String desc, final String urlPath, final String fileName, final int newestVersionCode, final String checksum) {
        // Each '#' becomes a line break, so "Fixes#Speedups" shows on two lines. The unmodified
        // desc goes to the download listener.
        String message = desc.replace('#', '\n');
        new SheetDialogBuilder(context).build()
                .setTitle(R.string.abt_upgrade_sheet_title)
                .setMessageText(message)
                .alignMessageLeft()
                .setPositiveButton(R.string.all_ok, new DownloadClickListener(this, context, fileName, newestVersionCode, urlPath, checksum, desc))
                .setNegativeButton(R.string.all_cancel, new CancelClickListener(this))
                .show();
    }
}
