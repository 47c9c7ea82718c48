/*
 * Handles the config reply: parses it with JsonParser.parseConfig and copies each value into
 * AppConfig's static fields. It then asks the image loader to fetch the start image and saves the
 * start image and its type in the private "config" preferences. A failed request leaves AppConfig
 * and the preferences unchanged.
 */
package com.lanbezo.yunfu.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanbezo.jingshoumei.R;
import com.lanbezo.yunfu.model.ConfigInfo;
import com.torvizo.http.RequestCallback;

import org.json.JSONObject;

class ConfigCallback extends RequestCallback {

	final AppConfig appConfig;
	final Context context;

	ConfigCallback(AppConfig appConfig, Context context) {
		super();
		this.appConfig = appConfig;
		this.context = context;
	}

	@Override
	public void onFailure(int statusCode, String content) {
	}

	@Override
	public void onSuccess(int statusCode, JSONObject jObj, boolean isCache) {
		ConfigInfo entry = JsonParser.parseConfig(jObj);
		AppConfig.state = entry.state;
		AppConfig.qrCode = entry.qrCode;
		AppConfig.qq = entry.qq;
		AppConfig.startImage = entry.startImage;
		AppConfig.recommendSwitch = entry.recommendSwitch;
		AppConfig.appSwitch = entry.appSwitch;
		AppConfig.tvjsSwitch = entry.tvjsSwitch;
		AppConfig.goodSwitch = entry.goodSwitch;
		AppConfig.closeImage = entry.closeImage;

		SharedPreferences cfgPrefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		// The null listener means the loaded image is not used here; the loader is only asked to
		// fetch it.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(AppConfig.startImage, DisplayOptions.createDisplayOptions(R.drawable.placeholder), null);

		// Each key is written through its own edit and apply, so the two writes are committed
		// separately.
		cfgPrefs.edit().putString("qidongtu", entry.startImage).apply();
		cfgPrefs.edit().putString("start_img_type", entry.startImageType).apply();

	}

}
