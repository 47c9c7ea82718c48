/*
 * Adapts the library's JSON response handler to RequestCallback. Each failure form becomes
 * onFailure with code -1 and a message, and a JSON object success becomes onSuccess with code 0.
 * With a null callback, every event is ignored.
 */
package com.torvizo.http;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class JsonResponseHandler extends JsonHttpResponseHandler {

    RequestCallback callback;

    public JsonResponseHandler(RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode,
                              Header[] headers, String responseString,
                              Throwable throwable) {
        if (callback != null) {
            // The raw response text is passed through as the failure message.
            callback.onFailure(-1, responseString);
        }

    }

    @Override
    public void onFailure(int statusCode,
                              Header[] headers, Throwable throwable,
                              JSONArray errorResponse) {
        if (callback != null) {
            callback.onFailure(-1, "unknown error");

        }

    }

    @Override
    public void onFailure(int statusCode,
                              Header[] headers, Throwable throwable,
                              JSONObject errorResponse) {
        if (callback != null) {
            if (errorResponse == null) {
                callback.onFailure(-1, "unknown error");
            } else {
                // Uses the object's error field; optString gives an empty string when that field
                // is absent.
                callback.onFailure(-1,
                        errorResponse.optString("error"));
            }

        }
    }

    @Override
    public void onSuccess(int statusCode,
                              Header[] headers, JSONObject response) {
        if (callback != null) {
            // cached is true: this handler only replays the disk copy for CacheFetchTask.
            callback.onSuccess(0, response, true);

        }

    }

}
