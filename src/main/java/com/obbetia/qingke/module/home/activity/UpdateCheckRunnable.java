/*
 * Checks for an app update. The vc number of UpdateHelper's latest detail is compared against the
 * installed versionCode, and the update dialog is shown only when it is strictly higher; a null
 * detail shows nothing.
 */
package com.obbetia.qingke.module.home.activity;

import com.obbetia.qingke.app.UpdateHelper;
import com.obbetia.qingke.constants.DeviceInfo;
import com.obbetia.qingke.data.UpdateVersionResp;

class UpdateCheckRunnable implements Runnable {
    final HomeActivity activity;

    UpdateCheckRunnable(HomeActivity inst) {
        this.activity = inst;
    }
    @Override
    public void run() {
        UpdateVersionResp.UpdateVersionRespDetail detail = UpdateHelper.getLatestDetail();
        if ((detail != null) && (detail.vc > DeviceInfo.getInstance().versionCode)) {
            UpdateHelper.showUpdateDialog(this.activity, detail.version, detail.content, detail.url);
        }
    }
}
