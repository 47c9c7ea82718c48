/*
 * When playback finishes, sets the video view's current and target states both to 5, hides its
 * media controller if one exists, and then passes the completion on to the view's own
 * onCompletionListener, if one is set.
 */
package com.lanbezo.fitCommon;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {

    final WukongVideoView view;

    CompletionListener(WukongVideoView wukongVideoView) {
        view = wukongVideoView;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        view.currentState = 5;
        view.targetState = 5;

        if (view.mediaController != null) {
            view.mediaController.hide();
        }
        if (view.onCompletionListener != null) {
            view.onCompletionListener.onCompletion(view.mediaPlayer);
        }
    }
}
