/*
 * The delayed step of hideLoadingTextLater. It checks finished again because the ad may have
 * closed during the 500 ms wait, and only then hides the loading text.
 */
package com.zalnenia;

import android.util.Log;
import android.view.View;

final class HideLoadingRunnable implements Runnable {
	private AdLayout adLayout;
	HideLoadingRunnable(AdLayout adLayout) {
		this.adLayout = adLayout;
	}

	@Override
	public final void run() {
		if (!this.adLayout.finished) {
			adLayout.loadingView.setVisibility(View.INVISIBLE);
			Log.i("loading", "加载结束.....");
		}
	}
}
