package com.zalnenia;

import android.os.Handler;
import android.os.Message;

/**
 * Loads the launcher page when the ad config was parsed (what == 1), otherwise closes the ad.
 */
final class LoadHandler extends Handler {

	private AdLayout adLayout;
	LoadHandler(AdLayout adLayout) {
		this.adLayout = adLayout;
	}
	@Override
	public final void handleMessage(Message msg) {
		// Checks AdxLauncher.finished, not the layout's own flag.
		if (!AdxLauncher.finished) {
			if (msg.what == 1) {
			    // 同步cookie
				AdLayout.syncCookies(adLayout.getContext(), adLayout.adData.getName());
				this.adLayout.webView.loadUrl(adLayout.adData.getName());
				// Gives the detail button focus so its focus border shows first.
				this.adLayout.detailButton.requestFocus();
			} else {
				// Reason 1: the config was off or could not be read.
				this.adLayout.closeAd(1);
			}
		}
	}
}
