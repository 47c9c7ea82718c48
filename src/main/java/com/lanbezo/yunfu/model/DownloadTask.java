/*
 * Mutable record of one video download whose status and progress DownloadManager and
 * DownloadListener change before posting it to SharedInstance.
 */
package com.lanbezo.yunfu.model;

public class DownloadTask {

	public String title;
	public int status;// 0下载完成，1正在下载，2未下载，3下载失败
	public String url;
	public String videoId;

	/**
	 * Percentage written by DownloadListener.onProgress, e.g. 50 when half the bytes are written.
	 */
	public int progress = 0;

	public String position;

	public DownloadTask(String title, int status, String url, String videoId, String position) {
		super();
		this.title = title;
		this.status = status;
		this.url = url;
		this.videoId = videoId;
		this.position = position;
	}

	public DownloadTask() {
		super();
	}

}
