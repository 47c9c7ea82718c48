package com.lanbezo.yunfu.data;

import com.b.a.a.h;

import org.apache.http.Header;

class EmptyResponseHandler extends h {

	final ApiClient client;

	EmptyResponseHandler(ApiClient client) {
		super();
		this.client = client;
	}

	@Override
	public void a(int statusCode, Header[] headers, byte[] responseBody) {
	}

	@Override
	public void a(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

	}

}
