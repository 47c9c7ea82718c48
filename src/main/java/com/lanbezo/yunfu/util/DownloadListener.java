/*
 * Turns download service events into task status changes, analytics events and SharedInstance
 * posts so observers see each update. Status follows DownloadTask's codes: 1 during progress, 0 on
 * success, 3 on failure. When space first runs out it shows a dialog and from then on suppresses
 * the failure toast.
 */
package com.lanbezo.yunfu.util;

import android.widget.Toast;

import com.lanbezo.jingshoumei.R;
import com.lanbezo.yunfu.dialog.DownloadDialog;
import com.lanbezo.yunfu.model.DownloadTask;
import com.lanbezo.yunfu.singleton.SharedInstance;

import java.io.File;

class DownloadListener implements DownloadCallback {

	final DownloadConnection connection;

	/**
	 * Cleared once the low-space dialog has been shown, after which onFailure skips its toast.
	 */
	boolean showErrors;
	/**
	 * Keeps the low-space dialog to at most one showing per listener.
	 */
	boolean lowMemoryShown;

	DownloadListener(DownloadConnection connection) {
		this.connection = connection;
		showErrors = true;
		lowMemoryShown = false;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onProgress(int bytesWritten, int totalSize, DownloadTask task, boolean hasSpace) {
		// not enough space for the video
		if (hasSpace == false && lowMemoryShown == false) {
			// If building or showing the dialog throws, neither flag is set, so the next progress
			// call tries again.
			try {
				new DownloadDialog(connection.manager.service, true, false, task).show();
				showErrors = false;
				lowMemoryShown = true;
				task.status = 2;
			} catch (Exception e) {
			}
		}

		// Dividing by 1024 before multiplying by 100 keeps the int product small for large files;
		// e.g. 512000 of 1024000 bytes gives 500 * 100 / 1000 = 50.
		int p = bytesWritten / 1024 * 100 / (totalSize / 1024);
		task.progress = p;

		task.status = 1; // 正在下载
		SharedInstance.getInstance().post(task);
	}

	@Override
	public void onStart(DownloadTask task) {
		// The analytics event is tagged with the task title.
		com.umeng.analytics.MobclickAgent.onEvent(connection.manager.service, "downloadVideo_startDownloadVideo", task.title);
	}

	@Override
	public void onSuccess(File f, DownloadTask task) {
		task.status = 0; // 下载完成
		com.umeng.analytics.MobclickAgent.onEvent(connection.manager.service, "downloadVideo_Success", task.title);
		SharedInstance.getInstance().post(task);
	}

	@Override
	public void onFailure(DownloadTask task) {
		// false only after the low-space dialog, since that failure was already shown to the user.
		if (showErrors) {
			Toast.makeText(connection.manager.service, connection.manager.service.getResources().getString(R.string.downloadvideofailure), Toast.LENGTH_LONG).show();

		}
		task.status = 3; // 下载失败
		com.umeng.analytics.MobclickAgent.onEvent(connection.manager.service, "downloadVideo_Failure", task.title);
		SharedInstance.getInstance().post(task);
	}

}
