/*
 * Runs video downloads as a bound Android service. startDownload turns a DownloadTask into a temp
 * file and a final .mp4 under downloadedVideo, reads the remaining space budget from the config
 * preferences, and hands both to a VideoDownloadHandler on the shared HTTP client. That handler
 * reports each stage to the listener set by setListener. On cancel it uses pendingTasks and
 * bindCount to decide whether the service calls stopSelf.
 */
package com.lanbezo.yunfu.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.lanbezo.yunfu.model.DownloadTask;
import com.lanbezo.yunfu.util.DownloadCallback;
import com.lanbezo.yunfu.util.StorageManager;

import java.io.File;
import java.util.HashMap;

public class DownloadVideoService extends Service{
	
	/**
	 * One binder per service instance; onBind returns this same object to every client.
	 */
	private final IBinder binder = new DownloadBinder(this);
	SharedPreferences preferences;
	/**
	 * Number of bound clients, raised in onBind and lowered in onUnbind; the cancel path stops the
	 * service only when this is zero and no tasks remain.
	 */
	int bindCount = 0;
	/**
	 * Receives start, progress, success, failure and cancel events; when null, events are dropped.
	 * Only one listener is held, so a later setListener replaces the earlier one.
	 */
	DownloadCallback listener;
	/**
	 * Keyed by videoId with the task title as value; a duplicate videoId overwrites the earlier
	 * entry.
	 */
	HashMap pendingTasks = new HashMap();
	
	/**
	 * Static, so every service instance and every download share one client and its timeout and
	 * redirect settings.
	 */
	private static AsyncHttpClient httpClient = new AsyncHttpClient();
	
	@Override
	public IBinder onBind(Intent intent) {
		bindCount++;
		return binder;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		bindCount--;
		return super.onUnbind(intent);
	}
	
	@Override
	public void onCreate() {
		
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	public void setListener(DownloadCallback listener){
		this.listener = listener;
	}
	
	public void startDownload(DownloadTask task){
		String title = task.title;
		String fileUrl = task.url;
		String videoId = task.videoId;
		
		pendingTasks.put(videoId, title);
		
		// Both names come from the videoId hash, so tasks with the same videoId share files;
		// Math.abs(Integer.MIN_VALUE) stays negative.
		File tempFile = StorageManager.getFile("downloadedVideo", Math.abs(videoId.hashCode()) + ".ttjs.temp", this);
		File outFile = StorageManager.getFile("downloadedVideo", Math.abs(videoId.hashCode()) + ".mp4", this);
		
		// Assigned here rather than in onCreate, so the handler callbacks that read vs.preferences
		// depend on startDownload having run first.
		preferences = getSharedPreferences("config",MODE_PRIVATE);
		// Remaining space budget in bytes; it is 0 when never stored, which makes the handler
		// report no space on any progress event, since every total is 0 or more.
		long fileSpace = preferences.getLong("fileSpace", 0l);
		
		VideoDownloadHandler handler = new VideoDownloadHandler(this, tempFile, task, outFile, fileSpace, videoId);
		
		download(fileUrl, handler);
	}
	
	public void download(String url, FileAsyncHttpResponseHandler responseHandler){
		
		// Reapplied on every call: a 20000 ms timeout and redirects enabled.
		httpClient.setTimeout(20000);
		httpClient.setEnableRedirects(true, true);
		// Asynchronous: returns at once and the handler's callbacks run later.
		httpClient.get(url, responseHandler);
		
	}
}
