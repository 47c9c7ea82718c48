/*
 * Handles the pause image dialog's continue choice by resuming playback and then restarting the
 * progress ticker.
 */
package com.lanbezo.yunfu.activity;

import com.lanbezo.yunfu.dialog.PauseImageCallback;

class PlayerPauseCallback implements PauseImageCallback {
	final PlayerActivity activity;

	PlayerPauseCallback(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onContinue() {
		activity.resumePlayback();
		activity.startTicker();
	}
}
