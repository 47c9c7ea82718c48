/*
 * Both shapes share one stroke of 4 dp and are placed inside the padding. setProgress stores the
 * sweep and invalidates the view so onDraw repaints.
 */
package com.lanbezo.yunfu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress: a faint full circle with an arc over it, progress in degrees from 0 to 360
 * starting at the top.
 */
public class WukongProgressBar extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    /**
     * Sweep angle in degrees, drawn as given with no clamping.
     */
    private int progress;

    public WukongProgressBar(Context context) {
        this(context, null);
    }

    public WukongProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 4 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(0x55FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(0xFFFF8C00);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting by half its width keeps the line inside
        // the view; at density 2 the stroke is 8 px and the inset is 4 px.
        float half = arcPaint.getStrokeWidth() / 2;
        arcRect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawOval(arcRect, ringPaint);
        // Angle 0 points right and angles grow clockwise, so -90 starts at the top; a progress of
        // 90 fills the top-right quarter.
        canvas.drawArc(arcRect, -90, progress, false, arcPaint);
    }
}
