package com.lanbezo.yunfu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller around a goods row; it scrolls the focused item into view.
 */
public class HorizontalOverScrollView extends HorizontalScrollView {

    /**
     * Adds nothing to HorizontalScrollView; scrolling the focused item into view comes from the
     * base class.
     */
    public HorizontalOverScrollView(Context context) {
        super(context);
    }

    public HorizontalOverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
