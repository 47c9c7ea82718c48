/*
 * Handles the reply to a task's URL request: the first string in the JSON "data" array becomes the
 * task's real URL and is passed to the bound service. A reply that does not parse, an empty URL or
 * an HTTP failure marks the task failed.
 */
package com.lanbezo.yunfu.util;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lanbezo.yunfu.model.DownloadTask;

import org.apache.http.Header;
import org.json.JSONObject;

class VideoUrlHandler extends AsyncHttpResponseHandler {

	final DownloadManager manager;
	final DownloadTask task;

	VideoUrlHandler(DownloadManager manager, DownloadTask task) {
		super();
		this.manager = manager;
		this.task = task;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		JSONObject jObj = JsonParser.parseJsonObject(responseBody);
		if (jObj != null) {
			String url = JsonParser.parseFirstData(jObj);
			task.url = url;
			// With no service but a non-empty URL, neither branch runs and the task stays at
			// status 1 with its new URL.
			if (manager.service != null && !TextUtils.isEmpty(url)) {
				manager.service.startDownload(task);
			} else if (TextUtils.isEmpty(url)) {// 获取不到下载地址，显示下载失败
				manager.markFailed(task);
			}
		} else {// 解析json出错，下载错误
			manager.markFailed(task);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		manager.markFailed(task);
	}

}
