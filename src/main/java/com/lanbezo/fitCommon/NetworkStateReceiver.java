/*
 * Ends the player activity on two kinds of broadcast. When the screen turns off, it pauses the
 * video view and finishes the activity. When connectivity changes, no network is available and
 * activity.playingLocal is false, it shows a short toast and finishes. Any other action is
 * ignored.
 */
package com.lanbezo.fitCommon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;
import android.widget.Toast;

public class NetworkStateReceiver extends BroadcastReceiver {
    final BasePlayerActivity activity;

    public NetworkStateReceiver(BasePlayerActivity inActivity) {
        activity = inActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            Log.i("mandy", "ACTION_SCREEN_OFF");
            activity.videoView.pause();
            activity.finish();
        } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) && !NetworkUtil.isNetworkAvailable(context)
                && !activity.playingLocal) {
            Toast.makeText(activity.getApplicationContext(), StringRes.player_network, Toast.LENGTH_SHORT)
                    .show();
            activity.finish();
        }
    }
}
