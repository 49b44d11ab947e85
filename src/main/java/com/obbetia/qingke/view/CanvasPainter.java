/*
 * Callback that draws onto a Canvas, given the current zoom factor.
 */
package com.obbetia.qingke.view;

import android.graphics.Canvas;

public interface CanvasPainter {
    public void paint(Canvas canvas, float zoom);
}
