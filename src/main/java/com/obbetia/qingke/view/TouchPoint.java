package com.obbetia.qingke.view;

/**
 * A touch's x, y and time, tied to its CaptureView.
 */
class TouchPoint {
    public float x;
    public float y;
    public long time;
    final CaptureView view;

    TouchPoint(CaptureView view) {
        this.view = view;
    }
}
