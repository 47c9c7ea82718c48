/*
 * Marks the activity's current URL as failed, so its completion is not reported, and then picks a
 * recovery. A URL that does not start with "http", such as a local path, falls back to loading the
 * playlist from streamApi and shows a toast. An http URL calls onPlaybackError only when the
 * server died or urlIndex has run past the URL list.
 */
package com.lanbezo.fitCommon;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.widget.Toast;

class ErrorListener implements MediaPlayer.OnErrorListener {

    final BasePlayerActivity activity;

    ErrorListener(BasePlayerActivity activity) {
        this.activity = activity;
    }

    public boolean onError(MediaPlayer mp, int what, int extra) {
        activity.hasError = true;
        if (!activity.currentUrl.startsWith("http")) {
            new PlaylistLoadTask(activity).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, activity.streamApi);
            activity.playingLocal = false;
            Toast.makeText(activity, activity.getString(StringRes.local_play_error), Toast.LENGTH_SHORT).show();
        } else {
            if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED || activity.urlIndex >= activity.urls.size()) {
                activity.onPlaybackError();
            }
        }

        return true;
    }
}
