/*
 * Process-wide HTTP client that puts a disk cache in front of an AsyncHttpClient. init must run
 * before any get; otherwise get throws IllegalStateException, and any later init call only logs a
 * warning. A get either answers from the cache through CacheFetchTask on the client's thread pool,
 * or fetches and stores through CachingResponseHandler. The RequestCallback form instead goes
 * through CachedJsonTask, which serves a status-0 disk copy first and then asks the network.
 */
package com.torvizo.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.concurrent.ExecutorService;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class CachingHttpClient {

    private static volatile CachingHttpClient instance;

    protected CachingHttpClient() {

    }

    /**
     * Double-checked creation on a volatile field, so no thread sees a partly made instance.
     */
    public static CachingHttpClient getInstance() {
        if (null == instance) {
            synchronized (CachingHttpClient.class) {
                if (null == instance) {
                    instance = new CachingHttpClient();
                }
            }
        }

        return instance;
    }

    /**
     * Both stay null until init; CachedJsonTask reads them directly from the same package.
     */
    AsyncHttpClient client;
    DiskCache cache;

    private void ensureInitialized() {
        // Only client is checked, because init sets client and cache together, so a non-null
        // client means the cache is set too.
        if (client == null) {
            throw new IllegalStateException(
                    "WKHttpClient must be initialized before using");

        }
    }

    public synchronized void init(DiskCache diskCache) {
        init(diskCache, null);
    }

    public synchronized void init(DiskCache diskCache, ExecutorService executor) {
        // This check comes before the already-initialized test, so a null cache throws even on a
        // repeated call.
        if (diskCache == null) {
            throw new IllegalArgumentException(
                    "WKHttpClient can not be initialized with null parameters");
        }
        if (client == null) {
            client = new AsyncHttpClient(true, 80, 443) { // http, https ports
                @Override
                protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                        HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
                        Context context) {
                    // Each request gets its own context over the shared one: the shared context would
                    // hand one request's connection to another running at the same time.
                    return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest,
                            contentType, responseHandler, context);
                }
            };
            client.setEnableRedirects(true, true);
            client.setUserAgent("WKAsyncHttpClient");
            // Without an executor, the client keeps the pool it was built with, and the cache-hit
            // paths submit to that same pool.
            if (executor != null) {
                client.setThreadPool(executor);
            }
            cache = diskCache;

        } else {
            HttpLog.warn("Try to initialize WKHttpClient which had already been initialized before.");
        }
    }

    /**
     * Before init this does nothing, whereas get throws in that state.
     */
    public void setUserAgent(String userAgent) {
        if (client != null)
            client.setUserAgent(userAgent);
    }

    public void get(String url, RequestParams params, AsyncHttpResponseHandler handler, boolean useCache) {
        ensureInitialized();

        if (useCache) {
            // contains consults only the in-memory index. If the file has since gone,
            // DiskCache.get drops the key and CacheFetchTask reports a 404 failure.
            if (cache.contains(url)) {
                HttpLog.debug("cache hit : " + url);
                client.getThreadPool().submit(
                        new CacheFetchTask(url, handler, cache));
            } else {
                HttpLog.debug("cache miss : " + url);
                // On a miss, the caching handler is given the cache, so the response can be stored
                // there.
                client.get(url, params, new CachingResponseHandler(url,
                        handler, cache));
            }
        } else {
            HttpLog.debug("use normal get");
            client.get(url, params, handler);
        }
    }

    public void get(String url, RequestParams params, RequestCallback callback, boolean useCache) {
        ensureInitialized();

        if (useCache) {
            // A hit replays the disk copy through JsonResponseHandler and makes no network
            // request. On a miss the file may still exist, because CachedJsonTask checks the disk
            // rather than the index before requesting the network.
            if (cache.contains(url)) {
                HttpLog.debug("cache hit in request " + url);
                client.getThreadPool().submit(
                        new CacheFetchTask(url, new JsonResponseHandler(
                                callback), cache));
            } else {
                new CachedJsonTask(this, url, params, callback).execute();
            }

        } else {
            // Without the cache no disk copy is served and hash "0" is sent.
            new CachedJsonTask(this, url, params, callback).requestNetwork(null);
        }

    }

    /**
     * Empties only the index and leaves the files on disk, so the RequestCallback path can still
     * find them through fileExists.
     */
    public void clearCache() {
        if (cache != null) {
            cache.clear();
        }
    }

}
