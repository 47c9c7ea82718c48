/*
 * Runs the controller's timed work on the handler's thread: message 1 hides the controller, and
 * message 2 refreshes the progress display and then posts itself again while the controller is
 * shown, not being dragged, and playing.
 */
package com.lanbezo.fitCommon;

import android.os.Handler;
import android.os.Message;

class ControllerHandler extends Handler {
    final PlayerController controller;

    ControllerHandler(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 1:
            controller.hide();
            break;

        case 2:
            int pos = controller.updateProgress();
            if (!controller.dragging && controller.shown && controller.mediaPlayer.isPlaying()) {
                message = obtainMessage(2);
                // Waits until the next whole second of the playback position, e.g. position 12345
                // ms gives 1000 - 345 = 655 ms, so the time labels tick on second boundaries.
                sendMessageDelayed(message, 1000 - pos % 1000);
            }
            break;

        default:
            break;
        }
    }
}
