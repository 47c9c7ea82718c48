/*
 * Forwards each message's obj, converted with toString, to the callback on this handler's looper
 * thread. obj must not be null.
 */
package com.zalnenia;

import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler {
	private final ResultCallback callback;
	ResultHandler(ResultCallback listener) {
		callback = listener;
	}
	@Override
	public final void handleMessage(Message msg) {
		callback.onResult(msg.obj.toString());
	}
}
