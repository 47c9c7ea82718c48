/*
 * On BACK, logs a back event and hides the QuitVideoImageDialog overlay without calling either
 * callback method.
 */
package com.lanbezo.yunfu.dialog;

import android.view.KeyEvent;

import com.lanbezo.yunfu.view.KeyEventListener;
import com.umeng.analytics.MobclickAgent;

class QuitVideoImageKeyListener implements KeyEventListener{
    final QuitVideoImageDialog dialog;

    QuitVideoImageKeyListener(QuitVideoImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The event is logged before the null-view check, so it is counted even when nothing
            // gets hidden.
            MobclickAgent.onEvent(dialog.context, "quit_video_dialog_back");
            if (dialog.view == null) {
                return;
            }
            dialog.hide();
        }
    }
}
