/*
 * Builds request metadata and runs HTTP GETs on new threads. httpGetAsync attaches a cookie built
 * from the launcher's stored activity and starts a background fetch; its result goes to a
 * ResultHandler wrapping the callback. The cookie and the parameter map carry the same fields,
 * gathered through DeviceInfo: version, channel, hashed device id, encoded model, package, screen
 * size and the launcher's app id. isNetworkAvailable is the check the launcher makes before
 * requesting an ad.
 */
package com.zalnenia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class RequestHelper {
	
	/**
	 * 异步Http Get
	 * @param url 请求的地址
	 * @param c 请求结果回调接口
	 */
	public static HttpGet httpGetAsync(final String url, final ResultCallback c) {
		final ResultHandler handler = new ResultHandler(c);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		final HttpGet httpGet = new HttpGet(url);
		// The cookie reads AdxLauncher.activity at call time. Once release has cleared it, every
		// field except device and app_id is empty.
		httpGet.addHeader("Cookie", RequestHelper.buildCookieString(AdxLauncher.activity));
		new Thread(new HttpFetchTask(httpClient, httpGet, handler)).start();
		// The request object returns at once, before the background fetch finishes.
		return httpGet;
	}
	
	public static String buildCookieString(Context con)
	{
		String version = "";
		String channel = "";
		String deviceId = "";
		String packageName = "";
		// Fields, the screen size included, stay empty for a null context.
		if (con != null) {
			version = DeviceInfo.getVersionCode(con)+"";
			channel = DeviceInfo.getChannel(con);
			deviceId = DeviceInfo.getDeviceId(con);
			packageName = con.getPackageName();
		}
		
		DisplayMetrics dm = con == null ? null : con.getApplicationContext().getResources().getDisplayMetrics();
		String resolution = dm == null ? "" : dm.widthPixels+"x"+dm.heightPixels;
		String device = "";
		try {
			device = URLEncoder.encode(DeviceInfo.getDeviceModel(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// An encoding failure drops the whole cookie rather than sending it partly filled.
			return "";
		}
		// Fields are separated by semicolons. For example, a 1080x1920 screen yields
		// screen=1080x1920 and app id 5 yields app_id=5.
		return String.format("version=%s; channel=%s; guid=%s; device=%s; package=%s; screen=%s; app_id=%s",
				version,channel,deviceId, device, packageName, resolution,AdxLauncher.appId+"");
	}
	
	/**
	 * Unlike the cookie, the map still fills the guid, version and channel fields for a null
	 * context through DeviceInfo's fallbacks, giving guid unknown, version 0 and an empty channel.
	 * If encoding fails it carries on without a device entry.
	 */
	public static HashMap buildParamMap(Context con) {
		String packageName = "";
		if (con != null) {
			packageName = con.getPackageName();
		}
		DisplayMetrics dm = con == null ? null : con.getApplicationContext().getResources().getDisplayMetrics();
		HashMap map = new HashMap();
		map.put("package", packageName);
		map.put("guid",DeviceInfo.getDeviceId(con));
		try {
			map.put("device", URLEncoder.encode(DeviceInfo.getDeviceModel(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		map.put("screen", dm == null ? "" : dm.widthPixels+"x"+dm.heightPixels);
		map.put("version", DeviceInfo.getVersionCode(con) + "");
		map.put("channel", DeviceInfo.getChannel(con));
		map.put("app_id", AdxLauncher.appId+"");
		return map;
	}
    
	public static boolean isNetworkAvailable(Context con){
        ConnectivityManager conn = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        // No active network means no connection, so the result is false; otherwise the network's
        // own availability flag decides.
        if (info != null)
        {
                return info.isAvailable();
        }
        else
        {
                return false;
        }
	}
}
