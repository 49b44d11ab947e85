/*
 * Shows wash progress as a fill view whose width is progress times widthPerUnit, in pixels. A
 * LayoutWidthListener on the root's view tree and a ProgressTicker posted on handler are both
 * given this view, so their state fields are package-visible. start() and complete() remove any
 * queued tick before posting a new one, and stop() only removes it. The running and completed
 * flags say which case a tick is in; complete() still posts one tick, with running false.
 */
package com.obbetia.qingke.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.qingke.R;

/**
 * A bar showing a running wash: washer id, mode and status text over a fill that grows from 0
 * to 100 units of the bar's width. While running, the fill creeps on so that it would reach the
 * end as the remaining time runs out; complete() fills it.
 */
public class WashingProgressView extends LinearLayout {

    /**
     * In units: 40 units at 6 px a unit gives a fill 240 px wide.
     */
    int progress = 0;
    boolean running = false;
    boolean completed = false;
    /** Seconds of washing left. */
    int remainTime = 0;
    /**
     * Created with the view, so it posts to the looper of the thread that constructs it.
     */
    Handler handler = new Handler();
    ViewGroup rootLayout;
    /** The bar's width in pixels, and one unit of progress in pixels. */
    int maxProgress;
    int widthPerUnit;

    /**
     * One runnable for the view's whole lifetime, so removeCallbacks(ticker) always finds a
     * pending run.
     */
    private final Runnable ticker = new ProgressTicker(this);
    private View progressFill;
    private TextView washerIdText;
    private TextView modeText;
    private TextView messageText;
    private String washId;

    public WashingProgressView(Context context) {
        this(context, null);
    }

    public WashingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_washing_progress, this);
        rootLayout = (ViewGroup) findViewById(R.id.washing_progress_root);
        progressFill = findViewById(R.id.washing_progress_fill);
        washerIdText = (TextView) findViewById(R.id.washing_progress_washer);
        modeText = (TextView) findViewById(R.id.washing_progress_mode);
        messageText = (TextView) findViewById(R.id.washing_progress_msg);
        // The bar's width is known only after layout, so working out the unit width is left to
        // this listener.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutWidthListener(this));
    }

    public void start() {
        running = true;
        completed = false;
        // Removing first means a repeated start() cannot queue a second tick.
        handler.removeCallbacks(ticker);
        handler.post(ticker);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(ticker);
    }

    public void complete() {
        running = false;
        completed = true;
        handler.removeCallbacks(ticker);
        // Posts one more tick, with completed true, rather than setting the width here.
        handler.post(ticker);
    }

    void setProgressWidth(int progress) {
        ViewGroup.LayoutParams params = progressFill.getLayoutParams();
        // widthPerUnit stays 0 until the layout listener sets it, so calls before then draw an
        // empty fill.
        params.width = progress * widthPerUnit;
        progressFill.setLayoutParams(params);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        setProgressWidth(progress);
    }

    public void setRemainTime(int seconds) {
        // Only stored; nothing in this class recomputes progress from it.
        this.remainTime = seconds;
    }

    /** Shows the washer, its mode and a status message, on the given fill background. */
    public void setWashInfo(String washId, String washMode, String message, int backgroundResId) {
        // Kept so that getWashId can tell which wash this view shows.
        this.washId = washId;
        washerIdText.setText(washId);
        modeText.setText(washMode);
        messageText.setText(message);
        progressFill.setBackgroundResource(backgroundResId);
    }

    public String getWashId() {
        return washId;
    }
}
