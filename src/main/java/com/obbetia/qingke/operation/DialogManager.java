/*
 * Keeps at most one dialog on screen, either a popup or a web notice, through one lazily created
 * shared instance. Each show call checks the other kind first, then its own kind. If the dialog
 * already showing has a strictly higher priority, the call returns null and nothing new is made.
 * Otherwise the old dialog is dismissed and its reference cleared before a new one is built and
 * returned, so an equal priority lets the newer dialog replace the older.
 */
package com.obbetia.qingke.operation;

import android.content.Context;

import com.obbetia.qingke.view.PopupDialog;
import com.obbetia.qingke.view.dialog.WebNoticeDialog;

/**
 * <p/>
 * 同时只允许显示一个popup。
 * 若showPopup之前有popup正在显示，则优先级高的popup覆盖优级低的（优先级数字大的为优级高）
 * 相同优级的新popup覆盖旧的。
 * <p/>
 * 同上，这两种通知弹框只允许同时显示一个。
 */
public class DialogManager {
    private static DialogManager instance;
    private PopupDialog popupDialog;
    private WebNoticeDialog webNoticeDialog;

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public PopupDialog showPopup(Context context, int priority) {
        if (webNoticeDialog != null) {
            if (webNoticeDialog.getPriority() > priority) {
                return null;
            }
            webNoticeDialog.dismiss();
            webNoticeDialog = null;
        }


        // When getDialog() returns null, the old popup is passed over without a priority check and
        // its reference is simply overwritten below.
        if (popupDialog != null && popupDialog.getDialog() != null) {
            if (popupDialog.getPriority() > priority) {
                return null;
            }
            popupDialog.dismiss();
            popupDialog = null;
        }

        popupDialog = new PopupDialog(context);
        // The popup is shown before its priority is set.
        popupDialog.show();
        popupDialog.setPriority(priority);

        return popupDialog;
    }

    public WebNoticeDialog showWebNotice(Context context, int priority) {
        if (popupDialog != null && popupDialog.getDialog() != null) {
            if (popupDialog.getPriority() > priority) {
                return null;
            }
            popupDialog.dismiss();
            popupDialog = null;
        }

        if (webNoticeDialog != null && webNoticeDialog.getDialog() != null) {
            if (webNoticeDialog.getPriority() > priority) {
                return null;
            }
            webNoticeDialog.dismiss();
            webNoticeDialog = null;
        }

        // The web notice is only created and given its priority here, never shown, so the caller
        // must display the returned dialog.
        webNoticeDialog = new WebNoticeDialog(context);
        webNoticeDialog.setPriority(priority);
        return webNoticeDialog;
    }
}
