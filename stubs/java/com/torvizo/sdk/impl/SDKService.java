// Stand-in for the maker's SDK service: takes the intent type and key it is started with.
package com.torvizo.sdk.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SDKService extends Service {

    private int intentType;
    private String key;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            intentType = intent.getIntExtra("intenttype", 0);
            // A start without a key (e.g. from ServiceLaunchReceiver) keeps the one already given.
            if (intent.getStringExtra("key") != null) {
                key = intent.getStringExtra("key");
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
