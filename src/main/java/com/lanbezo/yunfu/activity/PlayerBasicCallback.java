/*
 * Handles the image quit dialog: continue resumes playback and the ticker if a video view exists,
 * and quit finishes the player.
 */
package com.lanbezo.yunfu.activity;

import com.lanbezo.yunfu.dialog.QuitVideoImageCallback;

class PlayerBasicCallback implements QuitVideoImageCallback {

	final PlayerActivity activity;

	PlayerBasicCallback(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onContinue() {
		if (activity.videoView != null) {
			activity.resumePlayback();
			activity.startTicker();
		}
	}

	@Override
	public void onQuit() {
		activity.finish();
	}
}
