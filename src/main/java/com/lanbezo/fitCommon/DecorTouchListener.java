package com.lanbezo.fitCommon;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch that reaches the panel window's decor, outside the controller views, hides the panel.
 */
class DecorTouchListener implements View.OnTouchListener {

    final PlayerController controller;

    DecorTouchListener(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && controller.shown) {
            controller.hide();
        }
        // Returning false leaves the event unconsumed, so hiding the panel does not swallow the
        // touch.
        return false;
    }
}
