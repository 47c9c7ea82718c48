/*
 * Decodes the body with the handler's charset, parses it as a JSON object and reports the result
 * to the RequestCallback. A missing status field reads as -1 and so counts as a failure.
 */
package com.torvizo.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * A reply with status 0 is stored in the cache under the url and handed on as fresh; any other
 * reply or a failed request is reported with code -1.
 */
class CachingJsonHandler extends AsyncHttpResponseHandler {
    private final String url;
    private final RequestCallback callback;
    private final DiskCache cache;

    public CachingJsonHandler(String url, RequestCallback callback, DiskCache cache) {
        this.url = url;
        this.callback = callback;
        this.cache = cache;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        JSONObject json = null;
        try {
            // A body that is not a JSON object leaves json null and is reported as unknown error.
            json = new JSONObject(TextHttpResponseHandler.getResponseString(responseBody,
                    getCharset()));
        } catch (Exception e) {
        }

        if (json == null) {
            callback.onFailure(-1, "unknown error");
        } else if (0 == json.optInt("status", -1)) {
            // The raw bytes are cached, not the parsed object.
            cache.put(url, responseBody);
            callback.onSuccess(0, json, false);
        } else {
            callback.onFailure(-1, json.optString("error"));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
        // The HTTP status code is dropped; only the throwable's message, or unknown error, is
        // passed on.
        callback.onFailure(-1, error != null ? error.getMessage() : "unknown error");
    }
}
