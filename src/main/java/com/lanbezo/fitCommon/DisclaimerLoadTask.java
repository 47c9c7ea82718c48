/*
 * Resolves a play URL off the main thread and, back on it, either starts playback and shows the
 * disclaimer text or reports a playback error. doInBackground asks NetworkUtil for the URL only
 * when the network is available, and otherwise yields null. onPostExecute hands the result to
 * onPlayUrlLoaded, which does nothing once the activity is finishing.
 */
package com.lanbezo.fitCommon;

import android.os.AsyncTask;
import android.text.TextUtils;

class DisclaimerLoadTask extends AsyncTask<String, Void, String> {

    final BasePlayerActivity activity;

    DisclaimerLoadTask(BasePlayerActivity playerActivity) {
        activity = playerActivity;
    }

    protected String fetchPlayUrl(String... strings) {
        // Needs at least one argument; only the first is used.
        String url = strings[0];

        if (NetworkUtil.isNetworkAvailable(activity)) {
            return NetworkUtil.getPlayUrl(url);
        }

        // A null result here makes onPlayUrlLoaded report a playback error.
        return null;
    }

    protected void onPlayUrlLoaded(String playUrl) {
        if (!TextUtils.isEmpty(playUrl) && !activity.isFinishing()) {
            activity.playUrl(playUrl);
            activity.disclaimerView.setText(activity.getResources().getString(StringRes.player_settings_disclaimer_tengxun));
        } else if (!activity.isFinishing()) {
        	activity.onPlaybackError();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return fetchPlayUrl(params);
    }

    @Override
    protected void onPostExecute(String playUrl) {
        onPlayUrlLoaded(playUrl);
    }
}
