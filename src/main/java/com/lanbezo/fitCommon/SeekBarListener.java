/*
 * Connects the controller's seek bar to the player. A user-made change seeks at once. Starting a
 * drag sets the controller's dragging flag, stops progress refresh (message 2) and keeps the bar
 * up for an hour; stopping the drag clears the flag, shows the bar for 3 s and restarts the
 * refresh.
 */
package com.lanbezo.fitCommon;

import android.util.Log;
import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final PlayerController controller;

    SeekBarListener(PlayerController playerController) {
        controller = playerController;
    }

    @Override
    public void onProgressChanged(SeekBar sk, int progress, boolean fromUser) {
        if (fromUser) {
            Log.i("mandy", "onProgressChanged");
            // Maps the 0 to 1000 bar to milliseconds in long arithmetic so that duration*progress
            // cannot overflow an int; e.g. progress 250 of a 120000 ms duration seeks to 30000.
            long newPosition = (long) controller.mediaPlayer.getDuration() * progress / 1000L;
            controller.mediaPlayer.seekTo((int)newPosition);
            if (controller.currentTimeView != null) {
                controller.currentTimeView.setText(controller.formatTime((int)newPosition));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // 3600000 ms keeps the bar up for the whole drag; onStopTrackingTouch replaces it with a 3
        // s timeout.
        controller.show(3600000);
        controller.dragging = true;
        Log.i("mandy", "onStartTrackingTouch");
        controller.handler.removeMessages(2);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        controller.dragging = false;
        // The flag is cleared first because updateProgress does nothing while dragging is true.
        controller.updateProgress();

        controller.show(3000);
        Log.i("mandy", "onStopTrackingTouch");
        controller.handler.sendEmptyMessage(2);
    }
}
