/*
 * Runs the splash screen. It clears the HTTP cache, requests home info into the static albumInfo,
 * fetches the remote config, then shows either the launcher ad or a start image. scheduleFinish
 * sends message 320 after 2000 ms, and ShowHandler then opens AlbumDetailsActivity once albumInfo
 * exists; ShowLoadCallback does the same when the ad finishes. ShowDataCallback, ShowHandler and
 * ShowLoadCallback all share albumInfo.
 */
package com.lanbezo.yunfu.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.zalnenia.AdxLauncher;
import com.lanbezo.jingshoumei.R;
import com.lanbezo.yunfu.data.ApiClient;
import com.lanbezo.yunfu.model.HomeInfo;
import com.lanbezo.yunfu.util.AppConfig;
import com.lanbezo.yunfu.util.DisplayOptions;
import com.lanbezo.yunfu.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvizo.http.RequestCallback;
import com.torvizo.http.CachingHttpClient;

public class ShowActivity extends Activity {
	private Handler handler;
	private RequestCallback dataCallback = new ShowDataCallback(this);
	/**
	 * Set only by showAd; while false, back is ignored entirely because super is never called.
	 */
	private boolean adShown = false;

	/**
	 * Static, so the data callback, handler and ad listener reach it without this instance; once
	 * set, it keeps its value until reassigned.
	 */
	static HomeInfo albumInfo;

	/**
	 * Passes the four strings and a fixed key extra to the given activity class; both callers
	 * finish this screen right after.
	 */
	final void startNextActivity(String hasMore, String pos, String type, String name, Class<?> menu) {
		Intent intent = new Intent(this, menu);
		intent.putExtra("has_more", hasMore);
		intent.putExtra("pos", pos);
		intent.putExtra("type", type);
		intent.putExtra("name", name);
		intent.putExtra("key", "0.1355");
		startActivity(intent);
	}

	private void showAd() {
		adShown = true;
		AdxLauncher.setLoadingImageRes(R.drawable.poster);
		AdxLauncher.setListener(new ShowLoadCallback(this));
		AdxLauncher.initialize(this);
	}

	void scheduleFinish() {
		// Does nothing until onCreate has created the handler.
		if (handler != null) {
			handler.sendEmptyMessageDelayed(320, 2000L);
		}
	}

	@Override
	public void onBackPressed() {
		if (adShown) {
			AdxLauncher.retryOrExit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CachingHttpClient.getInstance().clearCache();
		ApiClient.getInstance().fetchCategoryApps(this, dataCallback);
		
		setContentView(R.layout.activity_show2);
		handler = new ShowHandler(this);
		SharedPreferences prefs = getSharedPreferences("config", MODE_PRIVATE);
		ImageView imgView = (ImageView) findViewById(R.id.img);
		// A missing "qidongtu" entry gives null, and the bundled poster is shown instead.
		String start_img_url = prefs.getString("qidongtu", null);
		String start_img_type = prefs.getString("start_img_type", "img");


		AppConfig.getInstance().fetchConfig(this);
		
		// "ad" shows the launcher ad; anything else shows the start image
		switch (start_img_type) {
		case "ad":
			showAd();
			break;
		default:
			if (StringUtils.isEmptyOrNull(start_img_url)) {
				imgView.setBackgroundResource(R.drawable.poster);
			} else {
				ImageLoader.getInstance().displayImage(start_img_url, imgView,
						DisplayOptions.createDisplayOptions(R.drawable.poster));
			}
			handler = new ShowHandler(this);
			scheduleFinish();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}
