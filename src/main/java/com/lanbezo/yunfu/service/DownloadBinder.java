/*
 * Binder returned to bound clients so they can call the download service directly.
 */
package com.lanbezo.yunfu.service;

import android.os.Binder;

public class DownloadBinder extends Binder {
	
	
	final DownloadVideoService vs;
	public DownloadBinder(DownloadVideoService vs) {
		this.vs = vs;
	}

	public DownloadVideoService getService(){
		return vs;
	}
}
