/*
 * Starts the system content picker for images on behalf of CaptureActivity1.
 */
package com.obbetia.qingke.module.qrcode.activity;

import android.content.Intent;
import android.view.View;

/**
 * OK button of the dialog shown when the camera can't be opened: lets the user pick a QR code
 * picture from the gallery instead. CaptureActivity1.onActivityResult decodes it (request code 1).
 */
class PickImageClickListener implements View.OnClickListener {
    final CaptureActivity1 activity;

    PickImageClickListener(CaptureActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 1);
    }
}
