package com.torvizo.http;

import org.json.JSONObject;

/**
 * Result of a JSON request; cached is true when the object was read from the disk copy.
 */
public abstract class RequestCallback {

    public abstract void onSuccess(int code, JSONObject json, boolean cached);

    /**
     * The code is -1 for every failure that CachingJsonHandler reports.
     */
    public abstract void onFailure(int code, String msg);

}
