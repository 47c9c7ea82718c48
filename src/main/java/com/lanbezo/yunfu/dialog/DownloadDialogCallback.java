/*
 * Lets a caller react once a DownloadDialog has queued its download task.
 */
package com.lanbezo.yunfu.dialog;

public interface DownloadDialogCallback {
    public void onDownload();
}
