/*
 * Treats BACK on the pause overlay like the continue button: it logs a quit event, hides the
 * overlay, and calls onContinue if a callback is set.
 */
package com.lanbezo.yunfu.dialog;

import android.view.KeyEvent;

import com.lanbezo.yunfu.view.KeyEventListener;
import com.umeng.analytics.MobclickAgent;

class PauseDialogKeyListener implements KeyEventListener{
    final PauseDialog dialog;

    PauseDialogKeyListener(PauseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            MobclickAgent.onEvent(dialog.activity, "pause_dialog_quit");
            // If the overlay is not shown, hide does nothing, but onContinue is still called.
            dialog.hide();
            if (dialog.callback != null) {
                dialog.callback.onContinue();
            }
        }
    }
}
