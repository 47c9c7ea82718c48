// Stand-in for the maker's SDK entry point: starts its service with the app's key.
package com.torvizo.sdk;

import android.content.Context;
import android.content.Intent;

import com.torvizo.sdk.impl.SDKService;

public class WukongSdk {

    public static void startSdkService(Context ctx, String key) {
        Intent intent = new Intent(ctx, SDKService.class);
        intent.putExtra("key", key);
        ctx.startService(intent);
    }
}
