/*
 * Static helpers that read app and device details for request headers and parameters. They cover
 * the version code, the app id and channel from manifest meta-data, screen scaling, the device
 * model and an MD5-hashed device id. For a null context, the version, app id, channel and device
 * id lookups return 0, an empty string or "unknown". The package-based lookups fall back the same
 * way when the package manager cannot find the package.
 */
package com.zalnenia;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceInfo {

	public static String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

	/**
	 * Reads the calling package's versionCode; a null context or an unknown package gives 0.
	 */
	public static int getVersionCode(Context context) {
		int code = 0;
		if (context != null) {
			String packageName = context.getPackageName();
			try {
				PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
				code = info.versionCode;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return code;
	}
	
	public static int pxToDp(Context context, float px) {
		float density = context.getResources().getDisplayMetrics().density;
		// Divides by the display density and adds 0.5 to round. At density 2.0, 300 px gives 150
		// dp and 301 px gives 151.
		return (int) (px / density + 0.5);
	}

	/**
	 * Scales against a 1920-pixel-wide reference, e.g. width 1080 and designPx 100 gives 56.
	 */
	public static int scaleToScreen(Context context, int designPx) {
		int width = context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
		return (int) (width / 1920.0 * designPx);
	}
	
	public static String getDeviceModel(){
		return Build.PRODUCT + "-" + Build.MODEL;
    }
	
	/**
	 * Returns the MD5 digest of the string as lowercase hex.
	 */
	public static String md5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(str.getBytes());
			byte[] digest = md.digest();
			StringBuffer hexString = new StringBuffer("");
			for (int i = 0; i < digest.length; i++) {
				// Bytes are signed, so negative values are shifted into 0..255. Values below 16
				// get a leading zero to keep two hex digits per byte, so -1 becomes ff and 10
				// becomes 0a.
				int tmp = digest[i];
				if (tmp < 0) {
					tmp += 256;
				}
				if (tmp < 16) {
					hexString.append("0");
				}
				hexString.append(Integer.toHexString(tmp));
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
		}
		// Reached only when the MD5 algorithm is unavailable.
		return "";
	}

	public static int getAppId(Context context){
		int appId = 0;
		if (context != null) {
			String packageName = context.getPackageName();
			try {
				// The app id comes from the ADXL_APPID meta-data entry; 0 if the package is not
				// found or declares no meta-data.
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
				if (info.metaData != null)
					appId = info.metaData.getInt("ADXL_APPID");
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return appId;
	}
	
	public static String getChannel(Context context) {
		String channel = "";
		if (context != null) {
			String packageName = context.getPackageName();
			try {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName,PackageManager.GET_META_DATA);
				// Bundle.getString gives null when existing meta-data lacks the channel entry. The
				// empty default remains only for a null context, an unknown package or no
				// meta-data.
				if (info.metaData != null)
					channel = info.metaData.getString("UMENG_CHANNEL");
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return channel;
	}
	
	/**
	 * For a non-null context, joins the IMEI, Android ID and Wi-Fi MAC address and hashes the
	 * result with md5. A service that is not available leaves its part empty.
	 */
	public static String getDeviceId(Context app){
		String ret = "unknown";
		if (app != null){
			String imei = "";
			String androidId = "";
			String macAddr = "";
			
			TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
			if(tm != null){
				imei = tm.getDeviceId();
			}
			ContentResolver cr = app.getContentResolver();
			if(cr != null){
				androidId = android.provider.Settings.Secure.getString(cr,Settings.Secure.ANDROID_ID);
			}
			WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
			if(wifi != null){
				WifiInfo wi = wifi.getConnectionInfo();
				macAddr = wi.getMacAddress();
			}
			// A null part joins as the text "null" rather than being skipped, which changes the
			// hash.
			ret = DeviceInfo.md5(imei+androidId+macAddr);
		}
		return ret;
	}
}
