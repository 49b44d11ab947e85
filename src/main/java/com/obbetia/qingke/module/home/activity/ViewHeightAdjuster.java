/*
 * Keeps a root view's height equal to the bottom edge of the window's visible display frame.
 * attach registers a global-layout listener, and on each pass adjustHeight writes any changed
 * bottom edge into the view's layout params and requests a layout. hasNavigationBar is a separate
 * static check.
 */
package com.obbetia.qingke.module.home.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Method;

public class ViewHeightAdjuster {
    public static void attach(View rootView) {
        // The caller keeps no reference; the listener registered in the constructor is what keeps
        // the instance alive.
        new ViewHeightAdjuster(rootView);
    }

    private View rootView;
    private ViewGroup.LayoutParams layoutParams;
    private int visibleHeight;

    private ViewHeightAdjuster(View rootView) {
        this.rootView = rootView;
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
        this.layoutParams = this.rootView.getLayoutParams();
    }

    final void adjustHeight() {
        int newVisibleHeight = getVisibleHeight();
        // Comparing with the last applied value stops the requested layout from triggering itself
        // again, since the next pass sees the same value. visibleHeight starts at 0, so the first
        // non-zero reading is applied.
        if (newVisibleHeight != visibleHeight) {
            layoutParams.height = newVisibleHeight;
            rootView.requestLayout();
            visibleHeight = newVisibleHeight;
        }
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }

    public static boolean hasNavigationBar(Context context) {
        boolean hasNavBar = false;
        Resources resources = context.getResources();

        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavBar = resources.getBoolean(id);
        }

        // The qemu.hw.mainkeys property, when set to "1" or "0", overrides the resource flag
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavBar = true;
            }
        } catch (Exception e) {
        }
        // A reflection failure is swallowed and leaves the answer based on the resource flag.
        return hasNavBar;
    }
}
