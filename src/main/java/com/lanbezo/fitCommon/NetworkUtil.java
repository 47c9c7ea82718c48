package com.lanbezo.fitCommon;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state and play-address lookups for the player.
 */
public class NetworkUtil {

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, hence the null check.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Blocking; call off the main thread. The backup URL answers with the playable address as its
     * body; null when the request fails.
     */
    public static String getPlayUrl(String url) {
        String result = HttpUtil.httpGet(url);
        // Surrounding whitespace, such as a trailing newline, is dropped so the body can be used
        // as the address.
        return result == null ? null : result.trim();
    }
}
