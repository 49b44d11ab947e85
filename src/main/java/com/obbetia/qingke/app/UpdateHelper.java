/*
 * Static helpers for the upgrade flow. They read the latest update detail held by
 * UpgradeResponseHandler and show a sheet dialog that offers the update. They also open the link
 * through a view intent in whichever activity handles it.
 */
package com.obbetia.qingke.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obbetia.qingke.R;
import com.obbetia.qingke.data.UpdateVersionResp;
import com.obbetia.qingke.module.upgrade.check.UpgradeResponseHandler;
import com.obbetia.qingke.view.SheetDialogBuilder;

public class UpdateHelper {

    public static UpdateVersionResp.UpdateVersionRespDetail getLatestDetail() {
        return UpgradeResponseHandler.getLatestDetail();
    }

    public static void showUpdateDialog(Context ctx, String title, String content, String url) {
        // Each '#' in content becomes a line break, so "Fixes#Speed" shows as two lines.
        content = content.replace('#', '\n');
        new SheetDialogBuilder(ctx).build()
                .setTitle(R.string.update_upgrade_available)
                .setMessageText(content)
                .alignMessageLeft()
                .setPositiveButton(R.string.msg_upgrade_now, new UrlClickListener(ctx, url))
                .setNegativeButton(R.string.skip_this_time, new EmptyClickListener())
                .show();
    }

    public static void openUrl(Context ctx, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ctx.startActivity(intent);
    }

}
