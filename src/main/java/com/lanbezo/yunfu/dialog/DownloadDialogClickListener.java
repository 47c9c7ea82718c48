/*
 * Handles the DownloadDialog button. In the low-memory or not-yet-downloaded state it logs an
 * event and starts the download; in the downloaded state the click does nothing.
 */
package com.lanbezo.yunfu.dialog;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class DownloadDialogClickListener implements View.OnClickListener{
    final DownloadDialog dialog;

    DownloadDialogClickListener(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.lowMemory) {
            // In this branch the download starts before the event is logged; the not-downloaded
            // branch logs first.
            dialog.startDownload();
            MobclickAgent.onEvent(dialog.context, "downloadVideo_low_memory_download");

        } else if(!dialog.loaded) {
            MobclickAgent.onEvent(dialog.context, "downloadVideo_unload_download");
            dialog.startDownload();
        }
    }
}
