/*
 * Front end for video downloads: startAndBind starts and binds the download service, and
 * startDownload asks ApiClient for a task's real URL, with VideoUrlHandler passing it to the
 * service. service and bound are package-visible because DownloadConnection sets them and
 * VideoUrlHandler reads service. It also finds finished files named vid.mp4 in the
 * "downloadedVideo" storage folder and reports free space.
 */
package com.lanbezo.yunfu.util;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.StatFs;
import android.widget.Toast;

import com.lanbezo.jingshoumei.R;
import com.lanbezo.yunfu.data.ApiClient;
import com.lanbezo.yunfu.model.DownloadTask;
import com.lanbezo.yunfu.service.DownloadVideoService;
import com.lanbezo.yunfu.singleton.SharedInstance;

import java.io.File;

public class DownloadManager {

	private static volatile DownloadManager instance;

	private DownloadManager() {
	}

	public static DownloadManager getInstance() {
		if (instance == null) {
			synchronized (DownloadManager.class) {
				if (instance == null) {
					instance = new DownloadManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Created together with the instance, so every bind and unbind uses this same connection.
	 */
	private ServiceConnection connection = new DownloadConnection(this);
	DownloadVideoService service;
	boolean bound;

	/**
	 * The toast needs a connected service, but the failed status is set and posted either way.
	 */
	void markFailed(DownloadTask downTask) {
		if (service != null) {
			Toast.makeText(service, service.getString(R.string.failed_to_get_downloadUrl), Toast.LENGTH_SHORT).show();
		}
		downTask.status = 3; // 下载失败
		SharedInstance.getInstance().post(downTask);
	}

	/**
	 * Free bytes are available blocks times block size in long arithmetic, e.g. 1000 blocks of
	 * 4096 bytes give 4096000.
	 */
	public long getAvailableBytes(File root) {
		StatFs stat = new StatFs(root.getAbsolutePath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	public void startAndBind(Context context) {
		Intent intent = new Intent(context, DownloadVideoService.class);
		context.startService(intent);
		// startService runs on every call, but bindService only while not bound, which avoids a
		// second binding.
		if (!bound) {
			try {
				context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
			} catch (Exception e) {
			}
		}
	}

	public void startDownload(DownloadTask downTask) {
		// A null task keeps -1, which matches no case, so nothing happens.
		int downState = -1;

		if (downTask != null) {
			downState = downTask.status;
		}

		switch (downState) {
		case 2: // 未下载
			// Status becomes 1 before the URL request, so a repeat call while the request is
			// pending falls into case 1 and is ignored.
			downTask.status = 1; // 正在下载
			ApiClient.getInstance().fetchUrl(downTask.url, new VideoUrlHandler(this, downTask));
			break;
		case 0: // 下载完成
		case 1: // 正在下载
			break;
		}
	}

	public boolean isDownloaded(int vid, Context context) {
		String filename = vid + ".mp4";
		File f = StorageManager.getFile("downloadedVideo", filename, context);
		// An empty file counts as not downloaded here, although getDownloadedPath still returns
		// its path.
		if (f == null || !f.exists() || f.length() == 0)
			return false;
		return true;
	}

	public String getDownloadedPath(int vid, Context context) {
		String filename = vid + ".mp4";
		File f = StorageManager.getFile("downloadedVideo", filename, context);

		if (f != null && f.exists()) {
			return f.getAbsolutePath();
		} else {
			return null;
		}

	}

	public void unbind(Context context) {
		if (bound && context != null) {
			try {
				context.unbindService(connection);
				// bound is cleared only when unbindService returns without throwing.
				bound = false;
			} catch (Exception e) {
			}
		}
	}

}
