/*
 * Links DownloadManager to the download service: on connect it stores the service, marks the
 * manager bound and installs a DownloadListener. On disconnect only bound is cleared and service
 * keeps its last value.
 */
package com.lanbezo.yunfu.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanbezo.yunfu.service.DownloadBinder;

class DownloadConnection implements ServiceConnection {

	final DownloadManager manager;

	DownloadConnection(DownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The cast requires the service to return a DownloadBinder from its bind.
		DownloadBinder binder = (DownloadBinder) service;
		manager.service = binder.getService();
		manager.bound = true;
		manager.service.setListener(new DownloadListener(this));
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		manager.bound = false;
	}

}
