/*
 * Streams one video download into a temporary file and reports each stage to the service's
 * listener. On the first progress event it subtracts the reported total from the stored fileSpace
 * budget, and on failure it adds that amount back. On cancel it removes the task from pendingTasks
 * and may stop the service.
 */
package com.lanbezo.yunfu.service;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.lanbezo.yunfu.model.DownloadTask;

import java.io.File;

import org.apache.http.Header;

class VideoDownloadHandler extends FileAsyncHttpResponseHandler{
	
	final File outFile;
	final DownloadVideoService vs;
	final DownloadTask task;
	final long fileSpace;
	final String videoId;
	/**
	 * Once false it stays false for this download; it turns false when a total reaches the budget,
	 * e.g. total 50 with fileSpace 40.
	 */
	boolean hasSpace = true;
	boolean isFirstProgress = true;
	/**
	 * Bytes taken from the budget at the first progress event; stays 0 if no progress arrived, so
	 * a failure then restores nothing.
	 */
	int lastDownloadedLength = 0;
	
	VideoDownloadHandler(DownloadVideoService vs,File file,DownloadTask task,File outFile, long fileSpace,String videoId){
		// The superclass writes the response body into this temp file.
		super(file);
		this.vs = vs;
		this.task = task;
		this.outFile = outFile;
		this.fileSpace = fileSpace;
		this.videoId = videoId;
	}
	@Override
	public void onStart() {
		if(vs.listener != null){
			vs.listener.onStart(task);
		}
	}
	
	@Override
	public void onCancel() {
		// Stops only when no task remains and no client is bound; a cancel for a videoId not in
		// the map never calls stopSelf.
		if(vs.pendingTasks.containsKey(videoId)){
			vs.pendingTasks.remove(videoId);
			if(vs.pendingTasks.size() == 0 && vs.bindCount == 0){
				vs.stopSelf();
			}
		}
		if(vs.listener != null){
			vs.listener.onCancel();
		}
	}
	
	@Override
	public void onProgress(int bytesWritten, int totalLength) {
		super.onProgress(bytesWritten, totalLength);
		
		// Compared with the budget read when the download started, not the current stored value.
		if(totalLength >= fileSpace){
			hasSpace = false;
		}
		if(vs.listener != null){
			vs.listener.onProgress(bytesWritten, totalLength, task,hasSpace);
		}
		
		// Runs once per download and subtracts from the stored value read fresh, e.g. stored 500
		// with total 120 becomes 380.
		if(isFirstProgress){
			lastDownloadedLength = totalLength;
			vs.preferences.edit().putLong("fileSpace", vs.preferences.getLong("fileSpace", 0l) - totalLength).apply();
			isFirstProgress = false;
		}
		
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, File file) {
		
		// The rename result is not checked; the listener gets the finished video file.
		file.renameTo(outFile);
		if(vs.listener != null){
			vs.listener.onSuccess(outFile, task);
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,File file) {
		
		// Partial data is removed before the listener is told of the failure.
		if(file.exists()){
			file.delete();
		}
		if(vs.listener != null){
			vs.listener.onFailure(task);
		}
		
		// Reread rather than using fileSpace, so changes other downloads made meanwhile are kept;
		// e.g. stored 380 plus 120 restores 500.
		long remainSpace = vs.preferences.getLong("fileSpace", 0l);
		vs.preferences.edit().putLong("fileSpace", remainSpace + lastDownloadedLength).apply();
	}
}
