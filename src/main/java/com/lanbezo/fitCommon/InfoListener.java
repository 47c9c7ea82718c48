/*
 * WukongVideoView.openVideo installs this on each MediaPlayer. It keeps the view's buffering flag
 * in step with the buffering start and end events, then forwards every info event to the listener
 * set through setOnInfoListener, ignores that listener's result and returns true.
 */
package com.lanbezo.fitCommon;

import android.media.MediaPlayer;

class InfoListener implements MediaPlayer.OnInfoListener {
    final WukongVideoView videoView;

    InfoListener(WukongVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                videoView.buffering = true;
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                videoView.buffering = false;
                break;
        }

        if (videoView.onInfoListener != null) {
            videoView.onInfoListener.onInfo(mp, what, extra);
        }

        return true;
    }
}
