/*
 * Builds GET URLs for the video backend and either sends them through the shared CachingHttpClient
 * or returns them for the caller to load. Every built URL carries AppVersion.getVersionName and
 * DeviceInfo.getChannel, and most also carry MyApplication.getAppName. Requests that report to a
 * RequestCallback pass true as the last argument to get, while the two reports and fetchUrl pass
 * false. One lazily created instance is reached through getInstance.
 */
package com.lanbezo.yunfu.data;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lanbezo.yunfu.MyApplication;
import com.lanbezo.yunfu.util.AppConfig;
import com.lanbezo.yunfu.util.AppVersion;
import com.torvizo.http.RequestCallback;
import com.torvizo.http.CachingHttpClient;
import com.zalnenia.DeviceInfo;

public class ApiClient {

	/**
	 * Shared by reportPlay and reportError; EmptyResponseHandler ignores both outcomes, so these
	 * reports give the caller no result.
	 */
	private AsyncHttpResponseHandler responseHandler = new EmptyResponseHandler(this);

	private ApiClient() {
	}

	public static String getBaseUrl() {
		return "http://api.videoapp.example/jspt";
	}

	public static String getConfigUrl() {
		return "http://api.videoapp.example/common/config/get?p=";
	}

	/**
	 * volatile plus the double check in getInstance means another thread never sees a half-built
	 * instance.
	 */
	private static volatile ApiClient instance;

	public static ApiClient getInstance() {
		if (instance == null) {
			synchronized (ApiClient.class) {
				// Second check inside the lock stops two threads that both passed the first check
				// from each creating an instance.
				if (instance == null) {
					instance = new ApiClient();
				}
			}
		}
		return instance;
	}

	public void fetchConfig(Context context, RequestCallback callback) {
		String query = getConfigUrl() + MyApplication.getAppName(context) + "&ver="
				+ AppVersion.getVersionName(context) + "&qudao=" + DeviceInfo.getChannel(context);
		CachingHttpClient.getInstance().get(query, null, callback, true);
	}

	public void reportPlay(Context context, String id, long playSeconds, String pos) {
		// playSeconds is appended in decimal, e.g. id "42" and 90 seconds give
		// "/shipin/sprp?vid=42&time=90&p=...".
		String query = getBaseUrl() + "/shipin/sprp" + "?vid=" + id + "&time=" + playSeconds + "&p="
				+ MyApplication.getAppName(context) + "&pos=" + pos + "&ver=" + AppVersion.getVersionName(context)
				+ "&qudao=" + DeviceInfo.getChannel(context);
		CachingHttpClient.getInstance().get(query, null, responseHandler, false);
	}

	public void reportError(Context context, String vid, String pos) {
		String query = getBaseUrl() + "/shipin/errp" + "?vid=" + vid + "&p=" + MyApplication.getAppName(context)
				+ "&pos=" + pos + "&ver=" + AppVersion.getVersionName(context) + "&qudao="
				+ DeviceInfo.getChannel(context);
		CachingHttpClient.getInstance().get(query, null, responseHandler, false);
	}

	public void fetchVideos(Context context, String type, String pos, RequestCallback callback) {
		String query = getBaseUrl() + "/shipin/get?" + "type=" + type + "&pos=" + pos + "&ver="
				+ AppVersion.getVersionName(context) + "&qudao=" + DeviceInfo.getChannel(context);
		CachingHttpClient.getInstance().get(query, null, callback, true);
	}

	/**
	 * Sends the URL exactly as given, with no version or channel parameters added; DownloadManager
	 * calls this with a VideoUrlHandler.
	 */
	public void fetchUrl(String url, AsyncHttpResponseHandler handler) {
		CachingHttpClient.getInstance().get(url, null, handler, false);
	}

	public void fetchGoods(String id, RequestCallback callback, Context context) {
		// goods_switch reads the static AppConfig.goodSwitch, which stays "off" until
		// ConfigCallback stores the server value, so an earlier call sends "off".
		String query = getBaseUrl() + "/shipin/goods?" + "vid=" + id + "&goods_switch=" + AppConfig.goodSwitch
				+ "&ver=" + AppVersion.getVersionName(context) + "&qudao=" + DeviceInfo.getChannel(context);
		Log.i("appdev", "goods api :" + query);
		CachingHttpClient.getInstance().get(query, null, callback, true);
	}

	public String buildPlayUrl(Context context, String vid, String apiPlayer) {
		// Same parameters as buildDownloadUrl except type=bofang; the URL is only built and
		// logged, not requested.
		String url = apiPlayer + "?" + "p=" + MyApplication.getAppName(context) + "&vid=" + vid + "&type=bofang"
				+ "&qudao=" + DeviceInfo.getChannel(context) + "&ver=" + AppVersion.getVersionName(context);
		Log.i("appdev", "play url :" + url);
		return url;
	}

	public void fetchCategoryApps(Context context, RequestCallback callback) {
		// The app name goes into the type parameter here rather than p.
		String query = getBaseUrl() + "/fenlei/getapp?" + "type=" + MyApplication.getAppName(context) + "&ver="
				+ AppVersion.getVersionName(context) + "&qudao=" + DeviceInfo.getChannel(context);
		CachingHttpClient.getInstance().get(query, null, callback, true);
	}

	public String buildDownloadUrl(Context context, String vid, String apiPlayer) {
		return apiPlayer + "?" + "p=" + MyApplication.getAppName(context) + "&vid=" + vid + "&type=xiazai"
				+ "&qudao=" + DeviceInfo.getChannel(context) + "&ver=" + AppVersion.getVersionName(context);
	}

}
