package com.lanbezo.fitCommon;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Runs two timers for BasePlayerActivity: 2081 every second for progress, and 293 fifteen seconds
 * after each start to switch sources.
 */
class PlayerMessageHandler extends Handler {

    final BasePlayerActivity activity;

    PlayerMessageHandler(BasePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 2081) {
            // playbackAdvanced becomes true the first time playback is seen advancing while playing
            // and not buffering. It is never reset here.
            if (activity.videoView.isPlaying()
                    && !activity.videoView.isBuffering()
                    && activity.videoView.getCurrentPosition() > activity.lastPosition
                    && !activity.playbackAdvanced) {
                activity.playbackAdvanced = true;
            }
            // Updated on every tick, so playUrl resumes from the latest position.
            activity.lastPosition = activity.videoView.getCurrentPosition();
            activity.onProgressTick();
            activity.handler.sendEmptyMessageDelayed(2081, 1000);
        } else if (msg.what == 293) {
            // Under 500 ms after the wait counts as no progress. A player that is not prepared
            // reports 0 and also qualifies.
            if (activity.videoView.getCurrentPosition() < 500) {
                // Checks armed at the same start (onResume, the playlist, 2080) would judge the next
                // URL at 0 ms or report the error again.
                activity.handler.removeMessages(293);
                activity.urlIndex++;
                if (activity.urlIndex < activity.urls.size()) {
                    activity.playUrl((String) activity.urls.get(activity.urlIndex));
                    activity.handler.sendEmptyMessageDelayed(293, 15000); // 更换m3u8
                } else {
                    // With the list exhausted, the txUrl task runs if txUrl is set. Otherwise the
                    // error is reported.
                    if (!TextUtils.isEmpty(activity.txUrl)) {
                        new DisclaimerLoadTask(activity).executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, activity.txUrl);
                    } else {
                        activity.onPlaybackError();
                    }
                }
                activity.disclaimerView.setText(activity.getResources().getString(StringRes.player_settings_disclaimer));
                Toast.makeText(activity, StringRes.change_m3u8, Toast.LENGTH_SHORT)
                        .show(); // 更换m3u8;
            }

        }
    }
}
