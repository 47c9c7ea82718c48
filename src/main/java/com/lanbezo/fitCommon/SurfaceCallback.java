/*
 * Ties the player's life to the view's surface. Creating the surface stores its holder and opens
 * the video. A size change records the surface size and starts playback when a start was asked for
 * and the surface matches the video size. Destroying the surface hides the controller and releases
 * the player, clearing targetState.
 */
package com.lanbezo.fitCommon;

import android.util.Log;
import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback {

    final WukongVideoView videoView;

    SurfaceCallback(WukongVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		this.videoView.surfaceWidth = w;
		this.videoView.surfaceHeight = h;
		boolean isValidState = this.videoView.targetState == 3;
		boolean hasValidSize = videoView.videoWidth == w && videoView.videoHeight == h;
		if ((videoView.mediaPlayer != null) && (isValidState) && (hasValidSize)) {
			// A seek stored during preparation is applied before playback starts.
			if (videoView.seekWhenPrepared != 0) {
				videoView.seekTo(videoView.seekWhenPrepared);
			}
			videoView.start();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		videoView.surfaceHolder = holder;
		videoView.openVideo();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i("robin","surfaceDestroyed");
		videoView.surfaceHolder = null;
		if (videoView.mediaController != null) {
			videoView.mediaController.hide();
		}
		videoView.release(true);
	}
}
