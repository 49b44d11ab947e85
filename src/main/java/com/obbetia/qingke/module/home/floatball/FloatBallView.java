package com.obbetia.qingke.module.home.floatball;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class FloatBallView extends View{

    private Paint paint;
    private Path path;
    private Bitmap bitmap;
    private int progress=0;
    private Canvas canvas;
    private Paint secondPaint=null;
    private int maxProgress=100;
    public FloatBallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Outlines only: the ring, the filled part's edge and the middle line.
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        path = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The offscreen bitmap is rebuilt on every measure pass so it always matches the measured
        // size. A measured width or height of zero makes createBitmap throw.
        bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        canvas=new Canvas(bitmap);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        //圆心坐标为getWidth()/2 getHeight/2
        canvas.drawCircle(getWidth()/2,getHeight()/2,getWidth()/2-2,paint);
        //绘制需要变化的高度
        path.reset();
        // Top of the filled part, measured up from the bottom. With progress 30 of 100 on a
        // 200px-high view, y = 200 * 0.7 = 140.
        float y= (getHeight() * (1-(float) progress / maxProgress));
        // Outlines the filled area: from y on the right edge down to the bottom, across, back up
        // to y on the left, and across at y.
        path.moveTo(getWidth(), y);
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0,getHeight());
        path.lineTo(0,y);
        path.close();
        canvas.drawPath(path, paint);
        //绘制中线
        canvas.drawLine((getWidth()-150)/2,getHeight()/2,(getWidth()+150)/2,getHeight()/2,paint);
    }

    /**
     * Does not invalidate, so the caller must request a redraw. Values outside 0..maxProgress are
     * not clamped.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
