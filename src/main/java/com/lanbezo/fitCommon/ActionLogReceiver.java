/*
 * Forwards every broadcast it receives to the player activity's onActionReceived, after logging
 * the intent's action; which actions arrive depends on how the receiver is registered.
 */
package com.lanbezo.fitCommon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ActionLogReceiver extends BroadcastReceiver {
    final BasePlayerActivity activity;

    public ActionLogReceiver(BasePlayerActivity inActivity) {
        activity = inActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i("mandy", "onReceive: action: " + intent.getAction());
        activity.onActionReceived();
    }
}
