// Stand-in for umeng's online parameters: fetches them from the online-config server and reads
// what was saved.
package com.umeng.a;

import android.content.Context;

import com.umeng.a.a.d;

public class b {

    /** Fetches the online parameters on a worker thread. */
    public static void c(Context context) {
        new Thread(new d(new com.umeng.a.a.b(), context)).start();
    }

    /** The saved value of one online parameter, or null. */
    public static String b(Context context, String key) {
        return context.getSharedPreferences(com.umeng.a.a.b.PARAMS, Context.MODE_PRIVATE).getString(key, null);
    }
}
