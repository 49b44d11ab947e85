/*
 * Handles taps on home banner pages. With no operations loaded it opens the about page in
 * AboutActivity; otherwise it opens the tapped operation through OperationManager. The operation
 * list is read from the fragment when the tap happens.
 */
package com.obbetia.qingke.module.home.fragment;

import android.content.Intent;
import android.view.View;

import com.obbetia.qingke.R;
import com.obbetia.qingke.module.Log.core.Logger;
import com.obbetia.qingke.module.leftmenu.setup.activity.AboutActivity;
import com.obbetia.qingke.operation.OperationManager;
import com.obbetia.qingke.view.cycleviewpager.OnPageClickListener;

class BannerClickListener implements OnPageClickListener {
    final WasherFragment fragment;

    BannerClickListener(WasherFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onPageClick(int position, View imageView) {
        Logger.debugTagged("parseData", "click banner");
        if (fragment.operationPositions.size() == 0) {
            Intent intent = new Intent(fragment.activity, AboutActivity.class);
            intent.putExtra("webview_title", fragment.getResources().getString(R.string.about_me));
            intent.putExtra("webview_url", "https://www.laundry.example/app/about/");
            fragment.activity.startActivity(intent);
        } else {
            // A single operation has only one page, so any position opens it.
            if (fragment.operationPositions.size() == 1) {
                OperationManager.getInstance().openOp(fragment.activity, fragment.operationPositions.get(0));
            } else {
                // With several operations, page 0 holds an extra copy of the last operation, so
                // subtracting 1 maps page 1 to the first entry.
                OperationManager.getInstance().openOp(fragment.activity, fragment.operationPositions.get(position - 1));
            }
        }
    }


}
