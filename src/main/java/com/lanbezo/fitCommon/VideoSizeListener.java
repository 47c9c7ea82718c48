package com.lanbezo.fitCommon;

import android.media.MediaPlayer;

/**
 * Stores a new video size in the view, fixes the surface to it and lays the view out again.
 */
class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

    final WukongVideoView videoView;

    VideoSizeListener(WukongVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The size is read from the player rather than from the arguments.
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
        // A zero dimension is stored but not applied, so the surface is never fixed at a zero
        // size.
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
            videoView.requestLayout();
        }
    }
}
