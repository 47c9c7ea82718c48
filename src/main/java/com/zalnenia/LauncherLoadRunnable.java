/*
 * Runs on uiHandler's thread when the launcher page reports loaded. After close it is skipped;
 * otherwise it stops the timeout, schedules the splash fade and notifies AdxLauncher.
 */
package com.zalnenia;

/**
 * 首页加载完毕。
 */
final class LauncherLoadRunnable implements Runnable {
	
	private JsBridge bridge;		
	LauncherLoadRunnable(JsBridge jsBridge) {
		this.bridge = jsBridge;
	}

	@Override
	public final void run() {
		if (!bridge.adLayout.finished) {
			bridge.adLayout.onLauncherLoaded();
			AdxLauncher.onLauncherShown(bridge.adLayout);
		}
	}
}
