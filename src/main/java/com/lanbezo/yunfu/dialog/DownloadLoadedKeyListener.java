/*
 * On BACK, removes a DownloadLoadedDialog overlay and then logs its back event. If the dialog
 * never built a view, nothing happens.
 */
package com.lanbezo.yunfu.dialog;

import android.view.KeyEvent;

import com.lanbezo.yunfu.view.KeyEventListener;
import com.umeng.analytics.MobclickAgent;

class DownloadLoadedKeyListener implements KeyEventListener{
    final DownloadLoadedDialog dialog;

    DownloadLoadedKeyListener(DownloadLoadedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (dialog.view != null) {
                // The overlay is hidden before the event is logged, the reverse of
                // DownloadDialog's back handling.
                dialog.hide();
                MobclickAgent.onEvent(dialog.context, "downloadVideo_downloaded_back");

            }
        }
    }
}
