/*
 * Repaints part of the owning layout when an animation ends; the start, repeat and cancel
 * callbacks do nothing. The region is the child's drawing rect, moved into layout coordinates,
 * widened, and then passed to invalidate.
 */
package com.lanbezo.yunfu.view;

import android.animation.Animator;
import android.view.View;

class BoundsAnimatorListener implements Animator.AnimatorListener {
    final WukongHorizontalLinearLayout layout;
    final View view;

    BoundsAnimatorListener(WukongHorizontalLinearLayout movableLayout, View v) {
        layout = movableLayout;
        view = v;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.getDrawingRect(layout.drawRect);

        // Redraw the child's area grown by the padding and an extra margin
        layout.offsetDescendantRectToMyCoords(view, layout.drawRect);
        // Each side grows by that side's padding plus 100. For example, a top of 50 with a top
        // padding of 10 becomes 50 - 110 = -60. drawRect is the layout's shared rect, so this
        // overwrites whatever it held.
        layout.drawRect.top -= layout.paddingRect.top
                + 100;
        layout.drawRect.bottom += layout.paddingRect.bottom
                + 100;
        layout.drawRect.left -= layout.paddingRect.left
                + 100;
        layout.drawRect.right += layout.paddingRect.right
                + 100;
        layout.invalidate(layout.drawRect);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
