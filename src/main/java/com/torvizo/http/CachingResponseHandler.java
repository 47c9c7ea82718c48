/*
 * Wraps another loopj handler and forwards start, success, failure and finish through its send
 * methods, so the wrapped handler delivers each event in its own way. A null handler drops the
 * events and a null cache skips storing.
 */
package com.torvizo.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Passes the response on to the given handler; a 200 body is first stored in the cache under the
 * url.
 */
class CachingResponseHandler extends AsyncHttpResponseHandler {
    private final String url;
    private final AsyncHttpResponseHandler handler;
    private final DiskCache cache;

    public CachingResponseHandler(String url, AsyncHttpResponseHandler handler, DiskCache cache) {
        this.url = url;
        this.handler = handler;
        this.cache = cache;
    }

    @Override
    public void onStart() {
        if (handler != null) {
            handler.sendStartMessage();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Only status 200 with a body is stored: a 204, or a 200 with a null body, still reaches
        // the handler but is not cached.
        if (statusCode == 200 && responseBody != null && cache != null) {
            cache.put(url, responseBody);
        }
        if (handler != null) {
            handler.sendSuccessMessage(statusCode, headers, responseBody);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
        if (handler != null) {
            handler.sendFailureMessage(statusCode, headers, responseBody, error);
        }
    }

    @Override
    public void onFinish() {
        if (handler != null) {
            handler.sendFinishMessage();
        }
    }
}
