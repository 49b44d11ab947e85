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
    /**
     * Reads and writes the package-level flags and flashImage of the activity directly.
     */
    final CaptureActivity activity;

    ScreenColorListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGenerated(Palette palette) {
        Swatch s4 = palette.getMutedSwatch();
        Swatch s5 = palette.getLightMutedSwatch();
        Swatch s6 = palette.getDarkMutedSwatch();
        // All three checks compare against the same fixed value. Each is skipped once blackScreen
        // is true, so the toast appears at most once per frame.
        if (s4 != null && !activity.blackScreen) {
            Log.e("输出屏幕颜色", s4.getBodyTextColor() + "  s4");
            if (s4.getBodyTextColor() == 1962934271) {
                ToastUtils.showShort(activity, "屏幕变黑了....");
                activity.blackScreen = true;
            }
        }
        if (s5 != null && !activity.blackScreen) {
            Log.e("输出屏幕颜色", s5.getBodyTextColor() + "  s5");
            if (s5.getBodyTextColor() == 1962934271) {
                ToastUtils.showShort(activity, "屏幕变黑了....");
                activity.blackScreen = true;
            }
        }
        if (s6 != null && !activity.blackScreen) {
            Log.e("输出屏幕颜色", s6.getBodyTextColor() + "  s6");
            if (s6.getBodyTextColor() == 1962934271) {
                ToastUtils.showShort(activity, "屏幕变黑了....");
                activity.blackScreen = true;
            }
        }
        // 屏幕变黑或闪光灯已开启时显示图标
        if (!activity.blackScreen && !activity.flashOn) {
            activity.flashImage.setVisibility(View.GONE);
        } else {
            // blackScreen is cleared right after the icon is shown, so each frame is judged
            // afresh.
            activity.blackScreen = false;
            activity.flashImage.setVisibility(View.VISIBLE);
        }
    }
}
