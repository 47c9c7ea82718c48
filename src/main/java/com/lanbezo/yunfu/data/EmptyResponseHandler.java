/*
 * AsyncHttpResponseHandler whose success and failure callbacks do nothing, so ApiClient uses it
 * for requests whose replies are dropped.
 */
package com.lanbezo.yunfu.data;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class EmptyResponseHandler extends AsyncHttpResponseHandler {

	final ApiClient client;

	EmptyResponseHandler(ApiClient client) {
		super();
		this.client = client;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

	}

}
