/*
 * Answers a request from the disk cache instead of the network, replaying the usual handler
 * sequence. That sequence is start, then either success with status 200 and the cached bytes, or
 * failure with status 404 when the cache returns null, then finish. When the handler or the cache
 * is null, no message is sent at all.
 */
package com.torvizo.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class CacheFetchTask implements Runnable {
    private String url;
    private AsyncHttpResponseHandler handler;
    private DiskCache cache;

    public CacheFetchTask(String url, AsyncHttpResponseHandler handler, DiskCache cache) {
        this.url = url;
        this.handler = handler;
        this.cache = cache;
    }

    @Override
    public void run() {
        HttpLog.debug("fetch cache begins :" + this.url);
        if (handler != null && cache != null) {
            handler.sendStartMessage();
            byte[] buf = cache.get(url);
            if (buf != null) {
                HttpLog.debug("fetch cache success :" + this.url);
                handler.sendSuccessMessage(200, new Header[0], buf);
            } else {
                handler.sendFailureMessage(404, new Header[0], new byte[0], new Throwable(
                        "error! hit disk cache but read file fail"));
            }
            handler.sendFinishMessage();
        }
    }
}
