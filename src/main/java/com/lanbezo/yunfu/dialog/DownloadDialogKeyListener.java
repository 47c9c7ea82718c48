/*
 * Closes a DownloadDialog when BACK reaches its WukongLayout, first logging an analytics event for
 * the current state. No callback runs and no download starts.
 */
package com.lanbezo.yunfu.dialog;

import android.view.KeyEvent;

import com.lanbezo.yunfu.view.KeyEventListener;
import com.umeng.analytics.MobclickAgent;

class DownloadDialogKeyListener implements KeyEventListener{
    final DownloadDialog dialog;

    DownloadDialogKeyListener(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onKeyEvent(KeyEvent keyEvent) {
        // Only the key code is checked here.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (dialog.view != null) {
                if (dialog.lowMemory) {
                    MobclickAgent.onEvent(dialog.context, "downloadVideo_low_memory_back");
                } else if (!dialog.loaded) {
                    MobclickAgent.onEvent(dialog.context, "downloadVideo_unload_back");
                }
                // In the downloaded state no event is logged, but the overlay is still hidden.
                dialog.hide();
            }
        }
    }
}
