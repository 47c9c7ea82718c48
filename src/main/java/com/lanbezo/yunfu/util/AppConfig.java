/*
 * Holds server-supplied settings in static fields that ConfigCallback overwrites when the config
 * request succeeds. Until then the switches read "off" and the other fields null. fetchConfig
 * starts that request through ApiClient, so code reading these fields earlier gets the defaults.
 */
package com.lanbezo.yunfu.util;

import android.content.Context;

import com.lanbezo.yunfu.data.ApiClient;

public class AppConfig {

	public static String state = null;

	public static String qrCode = null;// 二维码

	public static String qq = null;

	public static String startImage = null;
	public static String closeImage = null;
	public static String recommendSwitch = "off";

	public static String goodSwitch = "off";
	public static String appSwitch = "off";
	public static String tvjsSwitch = "off";

	private AppConfig() {
	}

	private static AppConfig instance;

	public static AppConfig getInstance() {
		if (instance == null) {
			synchronized (AppConfig.class) {
				if (instance == null) {
					instance = new AppConfig();
				}
			}
		}
		return instance;
	}

	public void fetchConfig(Context context) {
		ApiClient client = ApiClient.getInstance();
		client.fetchConfig(context, new ConfigCallback(this, context));
	}

}
