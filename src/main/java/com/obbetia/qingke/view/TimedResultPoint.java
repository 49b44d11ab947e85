/*
 * A mutable record that CaptureView fills in addResultPoint and expires in onDraw by comparing
 * time with the current clock.
 */
package com.obbetia.qingke.view;

/**
 * A result point's x, y and the time it was added, tied to its CaptureView.
 */
class TimedResultPoint {
    public float x;
    public float y;
    public long time;
    final CaptureView view;

    TimedResultPoint(CaptureView view) {
        this.view = view;
    }
}
