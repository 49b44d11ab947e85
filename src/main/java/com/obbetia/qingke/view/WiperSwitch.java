/*
 * Draws a two-state switch at its own size and flips it when a tap ends. The only state is
 * checked. onDraw reads it to pick the track colour and the knob's end. onTouchEvent and
 * setChecked change it and call invalidate, so the next draw shows the new value. The listener
 * hears only changes made by touch.
 */
package com.obbetia.qingke.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch: a rounded track, green when on and grey when off, with a white knob at the
 * right or left end. A tap flips it and tells the toggle listener; setChecked does not.
 */
public class WiperSwitch extends View {

    private static final int ON_COLOR = 0xFF4CD964;
    private static final int OFF_COLOR = 0xFFDDDDDD;
    private static final int KNOB_COLOR = 0xFFFFFFFF;

    /**
     * Starts off. onDraw reads this, so every change must be followed by invalidate() or the
     * screen stays stale.
     */
    private boolean checked = false;
    private ToggleListener toggleListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public WiperSwitch(Context context) {
        super(context);
    }

    public WiperSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Without an exact size it is 50 x 30 dp. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps an EXACTLY size as given, caps the wanted size at an AT_MOST limit,
        // and otherwise uses the wanted size. At density 2 the wanted size is 100 x 60 px.
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the height, so the track ends are semicircles and the knob centre
        // sits one radius in from either end. At 100 x 60 px the centre is x 70 when on and x 30
        // when off, drawn with radius 28 to leave a 2 px rim of track colour.
        float radius = getHeight() / 2f;
        track.set(0, 0, getWidth(), getHeight());
        paint.setColor(checked ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(KNOB_COLOR);
        float knobX = checked ? getWidth() - radius : radius;
        canvas.drawCircle(knobX, radius, radius - 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch returns false, so it does not take the gesture and parents get it.
        if (!isEnabled()) {
            return false;
        }
        // Only ACTION_UP toggles. Returning true for DOWN is what keeps the later MOVE and UP
        // events coming here, and any UP counts, even after the finger slides off the view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            checked = !checked;
            invalidate();
            if (toggleListener != null) {
                toggleListener.onToggle(this, checked);
            }
        }
        return true;
    }

    /**
     * Redraws even when the value is unchanged.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnToggleListener(ToggleListener listener) {
        this.toggleListener = listener;
    }
}
