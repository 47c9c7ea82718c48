// Stand-in for umeng's online-config answer, read from the server's JSON reply.
package com.umeng.a.a;

import org.json.JSONObject;

public class e {

    /** The online parameters. */
    public JSONObject a;
    /** Whether the config changed since last_config_time. */
    public boolean b;
    /** Report policy and interval. */
    public int c;
    public int d;
    public String f;

    public e(JSONObject json) {
        b = "Yes".equals(json.optString("config_update"));
        a = json.optJSONObject("online_params");
        c = json.optInt("report_policy");
        d = json.optInt("report_interval");
        f = json.optString("last_config_time");
    }
}
