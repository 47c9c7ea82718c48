/*
 * On BACK, removes a DownloadProgressDialog overlay and logs its back event. Nothing here touches
 * the download, and nothing happens if the dialog has no view.
 */
package com.lanbezo.yunfu.dialog;

import android.view.KeyEvent;

import com.lanbezo.yunfu.view.KeyEventListener;
import com.umeng.analytics.MobclickAgent;

class DownloadProgressKeyListener implements KeyEventListener{
    final DownloadProgressDialog dialog;

    DownloadProgressKeyListener(DownloadProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (dialog.view != null) {
                // The overlay is hidden before the analytics call.
                dialog.hide();
                MobclickAgent.onEvent(dialog.context, "downloadVideo_downloading_back");
            }
        }
    }
}
