/*
 * Runs on a background thread and builds a c request from the JSON that updater.b returns. It
 * tries the request against each address in k.b, in order, until a call returns a non-null e. When
 * the response's b flag is set, updater.e, if present, receives c and d, updater.a and updater.b
 * receive the context and the response, and response.a is reported to b.onParamsFetched. In every
 * other case null is reported.
 */
package com.umeng.a.a;

import android.content.Context;

import app.cache.ge;
import app.cache.gf;

import com.umeng.a.k;

import org.json.JSONObject;

public class d extends gf implements Runnable {
    final b updater;
    Context a;

    public d(b updater, Context context) {
        super();
        this.updater = updater;
        // Keeps the application context rather than the caller's, so an activity passed in is not
        // retained.
        this.a = context.getApplicationContext();
    }

    private void b() {
        JSONObject json = updater.b(this.a);
        c request = new c(this.updater, json);
        String[] urls = k.b;
        e response = null;
        int i = 0;

        // Try each address in turn until one returns a response
        while (i < urls.length) {
            request.a(urls[i]);
            response = a(request, e.class);
            if (response != null) {
                break;
            }
            i += 1;
        }
        // Every path ends in exactly one onParamsFetched call, with null meaning no update.
        if (response == null)
            b.onParamsFetched(updater, null);
        else if (response.b) {
            if (updater.e != null)
                updater.e.a(response.c,
                        response.d);
            updater.a(a, response);
            updater.b(a,
                    response);
            b.onParamsFetched(updater,
                    response.a);
        } else {
            b.onParamsFetched(updater, null);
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
        } catch (Exception ex) {
            // Any exception still ends in a null report, so a failure here never skips the
            // onParamsFetched call.
            b.onParamsFetched(updater, null);
            ge.c("MobclickAgent",
                    "reques update error", ex);
        }
    }
}
