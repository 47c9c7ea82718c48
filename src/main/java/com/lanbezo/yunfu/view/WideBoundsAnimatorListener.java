/*
 * Keeps the layout's enlarging flag true from animation start until the animation ends or is
 * cancelled. On end it repaints the child's area like BoundsAnimatorListener does, but each side
 * is widened by its padding plus 300 instead of 100.
 */
package com.lanbezo.yunfu.view;

import android.animation.Animator;
import android.view.View;

class WideBoundsAnimatorListener implements Animator.AnimatorListener {
    final WukongHorizontalLinearLayout layout;
    final View view;

    WideBoundsAnimatorListener(WukongHorizontalLinearLayout movableLayout, View v) {
        layout = movableLayout;
        view = v;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // The flag is cleared here as well as on end, so it drops however the animation stops.
        layout.enlarging = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.enlarging = false;
        view.getDrawingRect(layout.drawRect);

        // Redraw the child's area grown by the padding and an extra margin
        layout.offsetDescendantRectToMyCoords(view, layout.drawRect);
        layout.drawRect.top -= layout.paddingRect.top
                + 300;
        layout.drawRect.bottom += layout.paddingRect.bottom
                + 300;
        layout.drawRect.left -= layout.paddingRect.left
                + 300;
        layout.drawRect.right += layout.paddingRect.right
                + 300;
        layout.invalidate(layout.drawRect);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {
        layout.enlarging = true;
    }
}
