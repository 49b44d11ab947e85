/*
 * After the root layout is measured, records its width as the maximum progress and one hundredth
 * of it as the width per unit; for example, 1000 gives 10.
 */
package com.obbetia.qingke.view;

import android.os.Build;
import android.util.Log;
import android.view.ViewTreeObserver;

class LayoutWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WashingProgressView view;

    LayoutWidthListener(WashingProgressView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        view.maxProgress = view.rootLayout.getMeasuredWidth();
        view.widthPerUnit = view.maxProgress / 100;
        Log.d("WashingProgressView", "mWidth--" + view.maxProgress
                +"mMinProgressWidth=="+view.widthPerUnit);
        // The remove call exists only from API 16; below that the listener stays registered and
        // recalculates on every layout.
        if (Build.VERSION.SDK_INT >= 16) {
            view.rootLayout.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(this);
        }
    }
}
