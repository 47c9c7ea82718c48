// Stand-in for the umeng update agent's response: the latest version the update server reports.
package com.umeng.update;

import java.io.Serializable;

import org.json.JSONObject;

public class p implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The update text. */
    public String b;
    /** The version name. */
    public String c;
    public int versionCode;
    /** Where the apk is downloaded from. */
    public String path;
    public long size;

    public p(JSONObject json) {
        b = json.optString("update_log");
        c = json.optString("version");
        versionCode = json.optInt("version_code");
        path = json.optString("path");
        size = json.optLong("size");
    }
}
