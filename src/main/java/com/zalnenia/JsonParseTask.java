/*
 * Copies the launcher and detail URLs, the status and the show time from the config JSON into the
 * layout. It then tells the handler to go on with what 1 or to close with what 0.
 */
package com.zalnenia;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonParseTask implements Runnable {

	private JsonResponseListener listener;
	private final JSONObject json;
	private final Handler handler;

	JsonParseTask(JsonResponseListener jsonResponseListener, JSONObject json,
			Handler handler) {
		this.listener = jsonResponseListener;
		this.json = json;
		this.handler = handler;
	}

	@Override
	public final void run() {
		
		// The fields are written on this worker thread before the message is sent. A missing or
		// mistyped key throws and yields what 0; for example, {} fails at launcher_url. adData is
		// assigned before status is read, so a later failure leaves it non-null.
		try {
		    //用来保存返回的广告详情，图片加载相关的内容。
			listener.adLayout.adData = new ConfigItem(
					json.getString("launcher_url"), json.getString("detail_url"));
			listener.adLayout.adData.setStatus(json.getInt("status"));
			listener.adLayout.remainingSeconds = json.getInt("show_time");
			Message result = handler.obtainMessage();
			// A status equal to ConfigItem.STATE_OFF also means close, even when every key parsed.
			if (listener.adLayout.adData.getStatus() == ConfigItem.STATE_OFF) {
				result.what = 0;
			} else {
				result.what = 1;
			}
			result.sendToTarget();
		} catch (JSONException ex) {
			ex.printStackTrace();
			Message done = handler.obtainMessage();
			done.what = 0;
			done.sendToTarget();
		}
	}

}
