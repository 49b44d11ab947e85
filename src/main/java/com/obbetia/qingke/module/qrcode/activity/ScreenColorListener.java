/*
 * Judges a Palette built from a failed CaptureActivity frame and decides whether to show the flash
 * icon. It checks the muted, light-muted and dark-muted swatches in that order, each only while
 * blackScreen is still false. A body text colour equal to the fixed constant marks the screen as
 * black and shows a toast. The icon is then shown when blackScreen or flashOn is set and hidden
 * otherwise, and blackScreen is reset whenever the icon is shown, so each frame is judged afresh.
 */
package com.obbetia.qingke.module.qrcode.activity;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Palette.Swatch;
import android.util.Log;
import android.view.View;

import com.obbetia.qingke.utils.ToastUtils;

/**
 * 根据扫码画面的颜色判断屏幕是否变黑
 */
class ScreenColorListener implements Palette.PaletteAsyncListener {
    final CaptureActivity activity;

    ScreenColorListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGenerated(Palette palette) {
        Swatch mutedSwatch = palette.getMutedSwatch();
        Swatch lightMutedSwatch = palette.getLightMutedSwatch();
        Swatch darkMutedSwatch = palette.getDarkMutedSwatch();
        // A missing swatch is skipped, and once one swatch has matched the later ones are neither
        // logged nor compared.
        if (mutedSwatch != null && !activity.blackScreen) {
            Log.e("输出屏幕颜色", mutedSwatch.getBodyTextColor() + "  s4");
            if (mutedSwatch.getBodyTextColor() == 1962934271) {
                ToastUtils.showShort(activity, "屏幕变黑了....");
                activity.blackScreen = true;
            }
        }
        if (lightMutedSwatch != null && !activity.blackScreen) {
            Log.e("输出屏幕颜色", lightMutedSwatch.getBodyTextColor() + "  s5");
            if (lightMutedSwatch.getBodyTextColor() == 1962934271) {
                ToastUtils.showShort(activity, "屏幕变黑了....");
                activity.blackScreen = true;
            }
        }
        if (darkMutedSwatch != null && !activity.blackScreen) {
            Log.e("输出屏幕颜色", darkMutedSwatch.getBodyTextColor() + "  s6");
            if (darkMutedSwatch.getBodyTextColor() == 1962934271) {
                ToastUtils.showShort(activity, "屏幕变黑了....");
                activity.blackScreen = true;
            }
        }
        // 屏幕变黑或闪光灯已开启时显示图标
        if (!activity.blackScreen && !activity.flashOn) {
            activity.flashImage.setVisibility(View.GONE);
        } else {
            // Resetting here means the next palette starts from false, even when the icon was
            // shown only because the flash is on.
            activity.blackScreen = false;
            activity.flashImage.setVisibility(View.VISIBLE);
        }
    }
}
