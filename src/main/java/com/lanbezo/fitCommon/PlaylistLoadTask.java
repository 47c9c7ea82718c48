/*
 * Loads a JSON array of play URLs in the background and starts playback with the first one.
 * parsePlaylist fetches the URL, retries once if the body is null or empty, and collects each
 * array element as a string. onPlaylistLoaded then plays entry 0, stores the whole list on the
 * activity and posts message 293 to the activity's handler after 15 s. Failing that, it falls back
 * to DisclaimerLoadTask with txUrl when that is non-empty, and otherwise reports a playback error.
 */
package com.lanbezo.fitCommon;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;

class PlaylistLoadTask extends AsyncTask<String, Void, ArrayList<String>> {

    final BasePlayerActivity activity;

    PlaylistLoadTask(BasePlayerActivity playerActivity) {
        activity = playerActivity;
    }

    protected ArrayList<String> parsePlaylist(String... strings) {
        // Needs at least one argument; only the first is used.
        String url = strings[0];
        ArrayList<String> list = new ArrayList<String>();

        String result = HttpUtil.httpGet(url);
        if (TextUtils.isEmpty(result)) {
            result = HttpUtil.httpGet(url);
        }

        // Any exception while parsing is swallowed, keeping the elements added before it; a null
        // body from two failed requests, or a body that is not a JSON array, gives an empty list.
        try {
            JSONArray urlArray = new JSONArray(result);
            for (int k = 0; k < urlArray.length(); k++) {
                list.add(urlArray.getString(k));
            }
        } catch (Exception e) {
        }

        return list;
    }

    protected void onPlaylistLoaded(ArrayList<String> playlist) {
        // parsePlaylist never returns null, so an empty list is the failure case here.
        if (playlist != null && playlist.size() > 0) {
            activity.playUrl(playlist.get(0));
            activity.urls = playlist;
            
            if (activity.handler != null){
            	activity.handler.sendEmptyMessageDelayed(293, 15000);
            }
            
        } else if (!TextUtils.isEmpty(activity.txUrl)) {
            // The thread-pool executor lets this second task run alongside other tasks instead of
            // waiting on the serial executor.
            new DisclaimerLoadTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity.txUrl);
        } else {
        	activity.onPlaybackError();
        }
    }

    @Override
    protected ArrayList<String> doInBackground(String... params) {
        return parsePlaylist(params);
    }

    @Override
    protected void onPostExecute(ArrayList<String> strings) {
        onPlaylistLoaded(strings);
    }
}
