/*
 * On BACK, logs a back event and hides the QuitVideoDialog overlay; neither onContinue nor onQuit
 * is called.
 */
package com.lanbezo.yunfu.dialog;

import android.view.KeyEvent;

import com.lanbezo.yunfu.view.KeyEventListener;
import com.umeng.analytics.MobclickAgent;

class QuitVideoKeyListener implements KeyEventListener{
    final QuitVideoDialog dialog;

    QuitVideoKeyListener(QuitVideoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Logged before the null-view check, so it is counted even when no view exists.
            MobclickAgent.onEvent(dialog.activity, "quit_video_dialog_back");
            if (dialog.view == null) {
                return;
            }
            dialog.hide();
        }
    }
}
