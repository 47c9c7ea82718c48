package com.lanbezo.yunfu.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lanbezo.yunfu.adapter.BaseListAdapter;

/**
 * Horizontal row filled from a BaseListAdapter. A focused child is enlarged and drawn over its
 * neighbours; a child that loses focus shrinks back. The animator listeners redraw the area
 * around the child through drawRect, grown by paddingRect.
 */
public class WukongHorizontalLinearLayout extends LinearLayout implements View.OnFocusChangeListener {
    private static final float FOCUS_SCALE = 1.1f;
    private static final int ANIMATION_DURATION = 200;

    final Rect drawRect = new Rect();
    final Rect paddingRect = new Rect();
    /** Set while a focused child is growing. */
    boolean enlarging;
    private BaseListAdapter adapter;

    public WukongHorizontalLinearLayout(Context context) {
        this(context, null);
    }

    public WukongHorizontalLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Clipping is off so that an enlarged child can draw past its own bounds and the row's.
        setClipChildren(false);
        setClipToPadding(false);
        // Without this, getChildDrawingOrder is never called.
        setChildrenDrawingOrderEnabled(true);
    }

    public void setAdapter(BaseListAdapter adapter) {
        this.adapter = adapter;
        // A new adapter starts from no children, so it never binds views made by the old one.
        removeAllViews();
        refreshItems();
    }

    /**
     * Brings the children to the adapter's count and binds each one again.
     */
    public void refreshItems() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // Existing children are reused and bound again; only the surplus ones are removed, from
        // the end.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < getChildCount(); i++) {
            adapter.bindView(i, getChildAt(i));
        }
        for (int i = getChildCount(); i < count; i++) {
            // The focus listener is set only here, so only views this row creates scale on focus.
            View child = adapter.getView(i, this, null);
            child.setFocusable(true);
            child.setOnFocusChangeListener(this);
            addView(child);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            v.animate().scaleX(FOCUS_SCALE).scaleY(FOCUS_SCALE).setDuration(ANIMATION_DURATION)
                    .setListener(new WideBoundsAnimatorListener(this, v)).start();
        } else {
            v.animate().scaleX(1f).scaleY(1f).setDuration(ANIMATION_DURATION)
                    .setListener(new BoundsAnimatorListener(this, v)).start();
        }
        // Redraws so that getChildDrawingOrder puts the newly focused child last.
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The focused child is drawn last so its enlarged bounds cover the neighbours.
        int focused = indexOfChild(getFocusedChild());
        // With no focused child, the children keep their natural order.
        if (focused < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return focused;
        }
        // Example: with 4 children and child 1 focused, the drawing order is 0, 2, 3, 1.
        return i < focused ? i : i + 1;
    }
}
