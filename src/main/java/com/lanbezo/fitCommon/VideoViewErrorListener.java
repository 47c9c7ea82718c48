package com.lanbezo.fitCommon;

import android.media.MediaPlayer;
import android.util.Log;

class VideoViewErrorListener implements MediaPlayer.OnErrorListener {
	final WukongVideoView videoView;
	VideoViewErrorListener (WukongVideoView videoView) {
		super ();
		this.videoView = videoView;
	}

	@Override
	public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
		// Marks both states as -1, hides the controller, then lets a supplied listener handle the
		// error.
		Log.d(videoView.tag, "Error: " + framework_err + "," + impl_err);
		videoView.currentState = -1;
		videoView.targetState  = -1;

		if (videoView.mediaController != null) {
			videoView.mediaController.hide();
		}
		/* If an error handler has been supplied, use it and finish. */
		if (videoView.onErrorListener != null) {
			// If the supplied listener returns false, handling falls through to the default path
			// below.
			if (videoView.onErrorListener.onError(videoView.mediaPlayer, framework_err, impl_err)) {
				return true;
			}
		}
		// No error dialog is shown; resources are only fetched while attached to a window.
		if (videoView.getWindowToken() != null) {
			videoView.context.getResources();
		}
		// Always true, so the player never goes on to call its completion listener for this error.
		return true;
	}
}
