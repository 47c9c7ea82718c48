/*
 * When the download dialog's download choice is taken, creates and shows a new download progress
 * dialog and stores it on the player's progressDialog field.
 */
package com.lanbezo.yunfu.activity;

import com.lanbezo.yunfu.dialog.DownloadDialogCallback;
import com.lanbezo.yunfu.dialog.DownloadProgressDialog;

class PlayerStartCallback implements DownloadDialogCallback {
	final PlayerActivity activity;

	PlayerStartCallback(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownload() {
		activity.progressDialog = new DownloadProgressDialog(
				activity);
		activity.progressDialog.show();
	}
}
