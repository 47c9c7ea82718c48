/*
 * Events a download service reports for a DownloadTask: start, progress with a free-space flag,
 * finished file, failure and cancel.
 */
package com.lanbezo.yunfu.util;

import com.lanbezo.yunfu.model.DownloadTask;

import java.io.File;

public interface DownloadCallback {

	void onStart(DownloadTask task);
	void onProgress(int bytesWritten, int totalSize, DownloadTask task, boolean hasSpace);
	void onSuccess(File f, DownloadTask task);
	void onFailure(DownloadTask task);
	void onCancel();
	
}
