/*
 * Copies each buffering percentage that the media player reports into the video view's
 * bufferPercentage field, where other code can read it.
 */
package com.lanbezo.fitCommon;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    final WukongVideoView view;

    BufferingListener(WukongVideoView wukongVideoView) {
        view = wukongVideoView;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        view.bufferPercentage = percent;
    }
}
