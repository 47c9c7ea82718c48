// Stand-in for umeng's online-config updater: builds the request com.umeng.a.a.d posts and saves
// the answer where com.umeng.a.b.b(Context, String) reads it.
package com.umeng.a.a;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.cache.ge;

import com.umeng.a.a_2;

public class b {

    /** Preferences holding the online parameters, one entry each. */
    public static final String PARAMS = "umeng_online_params";
    private static final String CONFIG = "umeng_online_config";

    /** Told the report policy and interval of a changed config; may stay null. */
    public f e;

    public JSONObject b(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("appkey", a_2.a(context));
            json.put("channel", a_2.b(context));
            json.put("last_config_time", context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE)
                    .getString("last_config_time", ""));
        } catch (JSONException ex) {
            ge.c("MobclickAgent", "build request error", ex);
        }
        return json;
    }

    /** Replaces the saved online parameters with the answer's. */
    public void a(Context context, e response) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PARAMS, Context.MODE_PRIVATE).edit();
        editor.clear();
        Iterator<String> keys = response.a.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            editor.putString(key, response.a.optString(key));
        }
        editor.commit();
    }

    /** Saves the answer's config time and report settings. */
    public void b(Context context, e response) {
        context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE).edit()
                .putString("last_config_time", response.f)
                .putInt("report_policy", response.c)
                .putInt("report_interval", response.d)
                .commit();
    }

    /** Hands the fetched online parameters on; null when nothing changed or the fetch failed. */
    public static void onParamsFetched(b updater, JSONObject params) {
        ge.a("MobclickAgent", params == null ? "online params unchanged" : "online params: " + params);
    }
}
