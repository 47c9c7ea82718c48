/*
 * Runs when the player built by openVideo finishes preparing. It sets state 2, allows pause and
 * both seek directions, notifies the outside listener, enables the controller, records the video
 * size and applies any seek stored during preparation. Playback then starts only if targetState is
 * 3, that is, if start was called earlier, and either the video size is unknown or the surface
 * already matches it. Otherwise SurfaceCallback.surfaceChanged starts playback once the sizes
 * match.
 */
package com.lanbezo.fitCommon;

import android.media.MediaPlayer;
import android.util.Log;

class PreparedListener implements MediaPlayer.OnPreparedListener {

    final WukongVideoView videoView;

    PreparedListener(WukongVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.v("robin","onprepared  。。。。。");
        videoView.currentState = 2;
        videoView.canSeekBack = true;
        videoView.canSeekForward = true;
        videoView.canPause = true;
        if (videoView.onPreparedListener != null) {
            videoView.onPreparedListener.onPrepared(videoView.mediaPlayer);
        }
        if (videoView.mediaController != null) {
            videoView.mediaController.setEnabled(true);
        }
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
        int seekToPosition = videoView.seekWhenPrepared;
        // seekTo now reaches the prepared player and clears the stored value; 0 means no pending
        // seek, so a request for position 0 is not applied.
        if(seekToPosition != 0) {
            videoView.seekTo(seekToPosition);
        }
        if ((videoView.videoWidth != 0) && (videoView.videoHeight != 0) ) {
            // setFixedSize asks the surface for the video size, and the resulting surfaceChanged
            // may start playback.
            videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
            if ((videoView.surfaceWidth == videoView.videoWidth) && (videoView.surfaceHeight == videoView.videoHeight)) {

                if (videoView.targetState == 3) {
                    videoView.start();
                    if (videoView.mediaController != null) {
                        videoView.mediaController.showDefault();
                    }
                } else{
                    if ((!videoView.isPlaying()) && ((seekToPosition != 0) || (videoView.getCurrentPosition() > 0))) {
                        if (videoView.mediaController != null) {
                            videoView.mediaController.show(0);
                        }
                    }
                }
            }
        } else if (videoView.targetState == 3) {
            videoView.start();
        }
    }
}
