package com.lanbezo.yunfu.activity;

import com.lanbezo.yunfu.util.JsonParser;
import com.torvizo.http.RequestCallback;

import org.json.JSONObject;

/**
 * Stores the parsed home info in the static field. Failures are ignored, so the field stays null
 * and ShowHandler's next check asks again.
 */
class ShowDataCallback extends RequestCallback {
	final ShowActivity activity;

	ShowDataCallback(ShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int code, final String msg) {

	}

	@Override
	public void onSuccess(int code, final JSONObject json, final boolean cached) {
		ShowActivity.albumInfo = JsonParser.parseHomeInfo(json);
	}
}
