/*
 * Runs on uiHandler's thread after the detail page's script calls back. The hide happens 500 ms
 * later, and only if the ad is still open.
 */
package com.zalnenia;

/**
 * 详情页加载完毕后隐藏加载提示。
 */
final class DetailLoadRunnable implements Runnable {
	
	private JsBridge bridge;		
	DetailLoadRunnable(JsBridge jsBridge) {
		this.bridge = jsBridge;
	}

	@Override
	public final void run() {
		if (!bridge.adLayout.finished) {
			bridge.adLayout.hideLoadingTextLater();
		}
	}
}
