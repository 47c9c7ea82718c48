/*
 * Blocking HTTP helpers built on the Apache HttpClient: httpGet fetches a URL and returns its body
 * as text, and readStream turns the response stream into a string. Both return null on failure
 * rather than throwing, so callers must check for null or empty results.
 */
package com.lanbezo.fitCommon;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpUtil {

	// 读取输入流为字符串
	public static String readStream(InputStream is) {
		// Decodes with the platform default charset and appends a newline after each line, so a
		// non-empty body always ends in \n and \r\n line endings come back as \n.
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		StringBuilder buffer = new StringBuilder();
		String line;
		try {
			while ((line = in.readLine()) != null) {
				buffer.append(line).append("\n");
			}
		} catch (IOException e) {
			// A body cut off partway counts as a failed request.
			e.printStackTrace();
			return null;
		} finally {
			try {
				// The stream is closed here on every path, including after a read error.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return buffer.toString();
	}

	// get请求网址内容
	public static String httpGet(String url) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpParams httpParams = httpClient.getParams();
		// Allows 8 s to connect and 30 s of socket inactivity while reading; a timeout lands in
		// the catch below and the method returns null.
		HttpConnectionParams.setConnectionTimeout(httpParams, 8000);
		HttpConnectionParams.setSoTimeout(httpParams, 30_000);
		HttpGet httpGet = new HttpGet(url);
		httpGet.setHeader(
				"User-Agent",
				"Mozilla/5.0 (Windows NT 5.2; rv:2.0.1) Gecko/20100101 Firefox/4.0.1;wk/player");
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			// Any status other than 200, or a response without an entity, falls through to return
			// null.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					InputStream inputStream = httpEntity.getContent();
					String result = HttpUtil.readStream(inputStream);
					inputStream.close();
					return result;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Shuts down this one-off client's connection manager on every path, including after
			// the return inside the try.
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}
}
