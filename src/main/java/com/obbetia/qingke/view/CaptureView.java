/*
 * Draws the QR scan overlay on a view that covers the camera preview. getFrameRect() works the
 * frame out from the current size on every call, so onDraw and any caller mapping coordinates
 * agree on the same square. Result points come from another thread through addResultPoint into a
 * list guarded by its own monitor, and onDraw both draws and expires them. While the scan line
 * runs or points remain, onDraw schedules another frame, so the animation stops by itself once
 * both are done.
 */
package com.obbetia.qingke.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The scan window over the camera preview: a square frame in the middle with the rest dimmed,
 * corner marks, a scan line that sweeps down while started, and the result points the decoder
 * reports, each shown for a short time.
 */
public class CaptureView extends View {

    /**
     * Milliseconds between animation frames, about 50 frames a second.
     */
    private static final long ANIMATION_DELAY = 20L;
    /**
     * Milliseconds a result point stays on screen after it was added.
     */
    private static final long POINT_LIFETIME = 500L;
    /**
     * ARGB colours; the mask has alpha 0x60, a translucent black over the preview outside the
     * frame.
     */
    private static final int MASK_COLOR = 0x60000000;
    private static final int CORNER_COLOR = 0xFF1FB3E2;
    private static final int POINT_COLOR = 0xC0FFBD21;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<TimedResultPoint> resultPoints = new ArrayList<TimedResultPoint>();
    private boolean startDrawLine = false;
    /**
     * Pixels from the frame's top down to the scan line.
     */
    private int lineOffset = 0;

    public CaptureView(Context context) {
        super(context);
    }

    public CaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The frame: a centred square three fifths of the shorter side, in this view's (full screen)
     * coordinates. Before layout the screen size stands in for the view size.
     */
    public Rect getFrameRect() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        // Example: a 1080 by 1920 view gives size 1080*3/5 = 648, left (1080-648)/2 = 216 and top
        // (1920-648)/2 = 636, so the frame runs from 216,636 to 864,1284.
        int size = Math.min(width, height) * 3 / 5;
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        return new Rect(left, top, left + size, top + size);
    }

    /** May be called from the decoding thread; the point is drawn relative to the frame. */
    public void addResultPoint(ResultPoint point) {
        TimedResultPoint shownPoint = new TimedResultPoint(this);
        shownPoint.x = point.getX();
        shownPoint.y = point.getY();
        shownPoint.time = System.currentTimeMillis();
        synchronized (resultPoints) {
            resultPoints.add(shownPoint);
        }
        // postInvalidate rather than invalidate, because this can run off the UI thread.
        postInvalidate();
    }

    public void setStartDrawLine(boolean start) {
        startDrawLine = start;
        // Starting or stopping always puts the line back at the frame top.
        lineOffset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getFrameRect();
        int width = getWidth();
        int height = getHeight();

        paint.setColor(MASK_COLOR);
        // Four bands around the frame: full width above and below it, and the two sides between
        // frame.top and frame.bottom, so the frame itself is never dimmed.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // Corner arms are a tenth of the frame side and at least 4 px thick; a 648 px frame gives
        // arms of 64 px and a thickness of max(4, 64/6) = 10 px.
        int cornerLength = frame.width() / 10;
        int cornerWidth = Math.max(4, cornerLength / 6);
        paint.setColor(CORNER_COLOR);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

        boolean animating = false;
        if (startDrawLine) {
            // The line moves 5 px a frame and starts again at the top.
            lineOffset = (lineOffset + 5) % frame.height();
            // With a 648 px frame the offset runs 5, 10 … 645, then 650 % 648 = 2. The line is 3
            // px tall, inset by the corner thickness at each side, and drawn in the corner colour
            // still set on paint.
            canvas.drawRect(frame.left + cornerWidth, frame.top + lineOffset, frame.right - cornerWidth,
                    frame.top + lineOffset + 3, paint);
            animating = true;
        }

        paint.setColor(POINT_COLOR);
        long now = System.currentTimeMillis();
        // Same lock as addResultPoint, so the decoding thread cannot add a point while the
        // iterator walks the list.
        synchronized (resultPoints) {
            Iterator<TimedResultPoint> iterator = resultPoints.iterator();
            while (iterator.hasNext()) {
                TimedResultPoint point = iterator.next();
                // Expired points are removed as they are met; a live point sets animating so the
                // view keeps redrawing until it expires.
                if (now - point.time > POINT_LIFETIME) {
                    iterator.remove();
                } else {
                    // Point coordinates are offsets from the frame's top-left corner, not view
                    // coordinates.
                    canvas.drawCircle(frame.left + point.x, frame.top + point.y, 6f, paint);
                    animating = true;
                }
            }
        }

        if (animating) {
            // Only the frame rectangle is invalidated for these follow-up frames.
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
