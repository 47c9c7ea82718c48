/*
 * Runs one HTTP GET with the given client and hands the response body, as a String in the
 * Message's obj field, to the handler.
 */
package com.zalnenia;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

final class HttpFetchTask implements Runnable {
	private final HttpClient client;
	private final HttpGet request;
	private final Handler handler;
	HttpFetchTask(HttpClient httpclient, HttpGet request, Handler handler) {
		client = httpclient;
		this.request = request;
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		try {
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();
			String body = EntityUtils.toString(entity);
			// obtainMessage binds the message to handler, so sendToTarget delivers it on the
			// handler's looper thread, not on the thread running this task.
			Message msg = handler.obtainMessage();
			msg.obj = body;
		    msg.sendToTarget();
		} catch (ClientProtocolException e) {
			// Protocol and I/O failures still send a message, with "{}" as the body. Parsed as
			// JSON, that is an empty object that lacks every key the ad config needs.
			Message msg = handler.obtainMessage();
			msg.obj = "{}";
			msg.sendToTarget();
			e.printStackTrace();
		} catch (IOException e) {
			Message msg = handler.obtainMessage();
			msg.obj = "{}";
			msg.sendToTarget();
			e.printStackTrace();
		}
	}
}
