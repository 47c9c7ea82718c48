/*
 * Loads JSON cache-first, then from the network. doInBackground reads the disk copy off the main
 * thread. onPostExecute then reports that copy and starts the network GET. A cached object whose
 * status is 0 goes to callback.onSuccess flagged as cached, and its hash field is sent as the hash
 * parameter; in every other case the hash parameter is "0".
 */
package com.torvizo.http;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class CachedJsonTask extends AsyncTask<Void, Void, JSONObject> {
    private final String url;

    private final RequestParams params;

    final CachingHttpClient client;

    private final RequestCallback callback;

    public CachedJsonTask(CachingHttpClient client, String url,
                          RequestParams params, RequestCallback callback) {
        super();
        this.client = client;
        this.callback = callback;
        this.url = url;
        // Null params are replaced with an empty set, so requestNetwork can always put the hash.
        this.params = params != null ? params : new RequestParams();
    }

    /**
     * Returns null in three cases: the data is null; the text, after trimming and dropping a
     * leading byte order mark, starts with neither { nor [; or the top-level value is an array.
     * Only a JSON object is returned.
     */
    protected JSONObject parseJson(byte[] data) throws JSONException {
        if (data == null) {
            return null;
        }

        String jsonContent = TextHttpResponseHandler.getResponseString(data, "UTF-8");

        if (jsonContent != null) {

            jsonContent = jsonContent.trim();

            if (jsonContent.startsWith("\uFEFF")) {
                jsonContent = jsonContent.substring(1);
            }

            if (jsonContent.startsWith("{") || jsonContent.startsWith("[")) {
                Object json = new JSONTokener(jsonContent).nextValue();
                if (json instanceof JSONObject) {
                    return (JSONObject) json;
                }
            }
        }
        return null;
    }

    protected JSONObject readLocalCache(Void... params) {

        // Checks the file on disk through fileExists rather than the key index, so a file the
        // index does not list is still used.
        if (TextUtils.isEmpty(url) || (client.cache == null)
                || !client.cache.fileExists(url)) {
            return null;
        }

        byte[] data = client.cache.read(url);

        try {
            return parseJson(data);
        } catch (Exception e) {
        }
        return null;
    }

    protected void requestNetwork(JSONObject cached) {

        String hash = "0";
        // optInt gives -1 when status is missing, so a copy without a status is not served.
        if ((cached != null) && (0 == cached.optInt("status", -1))) {
            HttpLog.debug("local cache exists, onSuccess : %s", url);

            callback.onSuccess(0, cached, true);
            hash = cached.optString("hash", "0");
        }

        params.put("hash", hash);

        HttpLog.debug("request network : %s", url + params.toString());

        client.client.get(url, params,
                new CachingJsonHandler(url, callback, client.cache));
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        return readLocalCache(params);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        requestNetwork(result);
    }
}
