/*
 * Handles BACK on the focused continue button of a PauseImageDialog: it logs a back event, hides
 * the overlay, calls onContinue, then consumes the key.
 */
package com.lanbezo.yunfu.dialog;

import android.view.KeyEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class PauseImageKeyListener implements View.OnKeyListener{
    final PauseImageDialog dialog;

    PauseImageKeyListener(PauseImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled, so hide and onContinue run once per press, not again on key
        // release.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            MobclickAgent.onEvent(dialog.context, "pause_dialog_back");
            dialog.hide();
            if (dialog.callback != null) {
                dialog.callback.onContinue();
            }
            // Returning true consumes this BACK press; every other key returns false and keeps its
            // default handling.
            return true;
        }
        return false;
    }
}
