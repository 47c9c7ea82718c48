// Stand-in for umeng's log helper.
package app.cache;

import android.util.Log;

public class ge {

    public static void a(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void c(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
