package com.lanbezo.yunfu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.StateSet;
import android.widget.RelativeLayout;

/**
 * Relative layout that draws a border in the given colour over its children while it is in the
 * focused state (its own focus, or its parent's when it duplicates the parent state).
 */
public class WukongRelativeLayout extends RelativeLayout {
    private static final int[] FOCUSED = {android.R.attr.state_focused};
    private final Paint borderPaint = new Paint();

    public WukongRelativeLayout(Context context) {
        this(context, null);
    }

    public WukongRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        // The border depends on the drawable state, so every state change redraws the view.
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the border lies on top of them.
        super.dispatchDraw(canvas);
        if (StateSet.stateSetMatches(FOCUSED, getDrawableState())) {
            float half = borderPaint.getStrokeWidth() / 2;
            // Inset by half the stroke, so the full stroke width falls inside the view.
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
        }
    }
}
