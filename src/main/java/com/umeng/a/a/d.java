package com.umeng.a.a;

import android.content.Context;

import app.cache.ge;
import app.cache.gf;

import com.umeng.a.k;

import org.json.JSONObject;

/**
 * Runs one update request on a worker thread, keeping only the application context so no activity
 * is held.
 */
public class d extends gf implements Runnable {
    final b_2 b_4;
    Context a;

    public d(b_2 updater, Context paramContext) {
        super();
        this.b_4 = updater;
        this.a = paramContext.getApplicationContext();
    }

    private void b() {
        JSONObject localJSONObject1 = b_4.b(this.a);
        c request = new c(this.b_4, localJSONObject1);
        String[] arrayOfString = k.b;
        e localUpdateResponse = null;
        int i = 0;

        // Try each address in turn until one returns a response
        while (i < arrayOfString.length) {
            request.a(arrayOfString[i]);
            localUpdateResponse = (e) a(request, e.class);
            if (localUpdateResponse != null) {
                break;
            }
            i += 1;
        }
        // Every path ends in exactly one access$300 call, with null meaning no update.
        if (localUpdateResponse == null)
            b_2.access$300(b_4, null);
        else if (localUpdateResponse.b_3) {
            if (b_4.e != null)
                b_4.e.a(localUpdateResponse.c,
                        localUpdateResponse.d);
            b_4.a(a, localUpdateResponse);
            b_4.b(a,
                    localUpdateResponse);
            b_2.access$300(b_4,
                    localUpdateResponse.a);
        } else {
            b_2.access$300(b_4, null);
        }
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public void run() {
        try {
            b();
        } catch (Exception localException) {
            // Any exception still reports null, so the caller always gets a result.
            b_2.access$300(b_4, null);
            ge.c("MobclickAgent",
                    "reques update error", localException);
        }
    }
}
