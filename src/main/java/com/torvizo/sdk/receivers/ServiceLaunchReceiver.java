package com.torvizo.sdk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvizo.sdk.impl.SDKService;

/**
 * Forwards each received broadcast to SDKService; it does no work of its own.
 */
public class ServiceLaunchReceiver extends BroadcastReceiver {

    // Hands the received broadcast's extras on to SDKService, tagged with intent type 2.
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, SDKService.class);
        i.putExtra("intenttype", 2);
        // Copied after the tag, so an incoming "intenttype" extra overwrites the value 2.
        i.putExtras(intent);
        context.startService(i);
    }
}
