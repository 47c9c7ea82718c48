/*
 * Turns the fetched body into a JSONObject and hands it to a new thread running JsonParseTask. A
 * body that is not valid JSON sends what 0 to the handler straight away.
 */
package com.zalnenia;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonResponseListener implements ResultCallback {

	@Override
	public final void onResult(String result) {
		
		// 如果发现已经finished则不进行下面的任务。
		if (!adLayout.finished) {
			try {
				JSONObject json = new JSONObject(result);
				new Thread(new JsonParseTask(this, json, handler)).start();
			} catch (JSONException ex) {
				ex.printStackTrace();
				Message done = handler.obtainMessage();
				done.what = 0;
				done.sendToTarget();
			}
		} 
	}
	
	AdLayout adLayout;
	JsonResponseListener(AdLayout adLayout, Handler h) {
		this.adLayout = adLayout;
		this.handler = h;
	}

	private final Handler handler;
}
