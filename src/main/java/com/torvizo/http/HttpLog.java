package com.torvizo.http;

import android.util.Log;

/**
 * Log output of the http package; a message with arguments is formatted with String.format.
 */
class HttpLog {

    private static final String TAG = "WKHttpClient";

    private static String format(String msg, Object... args) {
        // Without arguments the message is used as it is, so a literal % in it needs no escaping.
        return args.length == 0 ? msg : String.format(msg, args);
    }

    public static void debug(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    public static void warn(String msg, Object... args) {
        Log.w(TAG, format(msg, args));
    }

}
