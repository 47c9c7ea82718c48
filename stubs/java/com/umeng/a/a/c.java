// Stand-in for umeng's online-config request: the JSON that app.cache.gf posts and its address.
package com.umeng.a.a;

import org.json.JSONObject;

public class c {

    public final JSONObject json;
    public String url;

    public c(b owner, JSONObject json) {
        this.json = json;
    }

    public void a(String url) {
        this.url = url;
    }
}
