/*
 * Methods that page scripts call through androidCallback. They arrive on a WebView bridge thread,
 * so each one only posts a runnable to uiHandler.
 */
package com.zalnenia;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class JsBridge {
	
	AdLayout adLayout;
	
	JsBridge(AdLayout adLayout, Context context) {
		this.adLayout = adLayout;
	}

	//详情页加载完毕
	@JavascriptInterface
	public void detailImageLoadAll() {
		adLayout.uiHandler.post(new DetailLoadRunnable(this));
	}
	
	//首页加载完毕
	@JavascriptInterface
	public void launcherImageLoadAll() {
		adLayout.uiHandler.post(new LauncherLoadRunnable(this));
	}
	
}
