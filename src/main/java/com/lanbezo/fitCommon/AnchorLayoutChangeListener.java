package com.lanbezo.fitCommon;

import android.view.View;

/**
 * When the anchor view moves or resizes, places the controller panel again if it is shown.
 */
class AnchorLayoutChangeListener implements View.OnLayoutChangeListener {

    final PlayerController controller;

    AnchorLayoutChangeListener(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The position is recomputed on every layout change, but the window is updated only while
        // shown, because updateViewLayout needs the view to be attached.
        controller.updateWindowPosition();
        if (controller.shown) {
            controller.windowManager.updateViewLayout(controller.decorView, controller.layoutParams);
        }
    }
}
