/*
 * Builds a full-screen ad screen inside the given Activity and runs it until it closes. Views
 * stack in the order they are added: background image, WebView, two translucent plates, the detail
 * and skip buttons on top of those plates, then a splash image and a loading text. requestAd shows
 * the splash and fetches the config. Once the config is parsed, the launcher page loads in the
 * WebView and its script reports back through the androidCallback bridge; this stops the load
 * timeout, fades the splash a second later and starts a per-second skip countdown. closeAd ends
 * everything and sets finished, so delayed UI steps that check that flag do nothing.
 */
package com.zalnenia;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/*
 * AdLayout——广告落地页
 */
public class AdLayout extends RelativeLayout {

	public WebView webView;
	/**
	 * Scheduled by FadeOutRunnable. A TimerTask can be scheduled only once, and a cancelled Timer
	 * accepts no new tasks, so the countdown can start at most once per layout.
	 */
	TimerTask countdownTask;
	Timer countdownTimer;
	/**
	 * Started in the constructor. If the launcher page has not reported loaded by the time it
	 * fires, TimeoutRunnable closes the ad.
	 */
	private TimerTask timeoutTask;
	Timer timeoutTimer;
	/**
	 * Created in the constructor, so it posts to the looper of the thread that built the layout.
	 * Timer tasks and the JS bridge use it to bring view updates back onto that thread.
	 */
	Handler uiHandler;
	ImageView splashImage;
	TextView loadingView;
	private ImageView backgroundImage;
	Button skipButton;
	Button detailButton;
	/**
	 * JsonParseTask replaces this default with the config's show_time. Each tick shows the value
	 * and then decrements it, and the ad closes once the value drops below zero.
	 */
	int remainingSeconds = 3;
	/**
	 * Written on the parsing thread by JsonParseTask. It stays null until then, and while it is
	 * null openDetail does nothing.
	 */
	ConfigItem adData;

	/**
	 * Both the first delay and the repeat period of the timeout timer, in milliseconds.
	 */
	private long timeoutMillis = 8000;
	/**
	 * Set by closeAd and read by posted and delayed runnables, so they leave the views alone after
	 * the ad has closed.
	 */
	Boolean finished = false;

	/**
	 * Both buttons share this outline while unfocused and focusDrawable while focused.
	 * overlayDrawable fills the two plates.
	 */
	ShapeDrawable strokeDrawable;
	ShapeDrawable focusDrawable;
	private ShapeDrawable overlayDrawable;

	private String detailLabel = "详情";
	String skipLabel = "跳过";
	/**
	 * Also serves as state: MoreClickListener compares the detail button's text with this label to
	 * decide between opening the detail page and calling the page's show-more script.
	 */
	String moreLabel = "更多";
	private String loadingText = "正在努力加载中...";

	/**
	 * Takes an Activity because it installs itself as that Activity's whole content view. The load
	 * timeout starts counting here, before any request is made.
	 */
	public AdLayout(Activity context) {
		super(context);
		context.setContentView(this);
		uiHandler = new Handler();
		// The drawables must exist before the plates and buttons below take them as backgrounds.
		initDrawables();

		backgroundImage = new ImageView(this.getContext());
		backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutParams params = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params.setMargins(0, 0, 0, 0);
		backgroundImage.setLayoutParams(params);
		this.addView(backgroundImage);

		webView = new WebView(context);
		// Scripts are needed both for the page to call androidCallback and for the javascript: URL
		// that MoreClickListener loads.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// Keeping the page unfocusable leaves key focus with the two buttons.
		webView.setFocusable(false);
		webView.setWebViewClient(new AdWebViewClient(this));
		webView.setWebChromeClient(new WebChromeClient());
		// Exposes JsBridge to page scripts as androidCallback. The launcher and detail pages
		// report load completion through it.
		webView.addJavascriptInterface(new JsBridge(this, getContext()),
				"androidCallback");
		LayoutParams webParam = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		webParam.leftMargin = 0;
		webParam.setMargins(0, 0, 0, 0);
		webView.setLayoutParams(webParam);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.setPadding(0, 0, 0, 0);
		this.addView(webView);

		// The two plates match the detail and skip buttons in size, margins and bottom alignment,
		// so they sit exactly behind them. They are added first so the buttons draw on top.
		ImageView image1 = new ImageView(context);
		LayoutParams params1 = new LayoutParams(
				DeviceInfo.scaleToScreen(context, 212),
				DeviceInfo.scaleToScreen(context, 70));
		params1.leftMargin = DeviceInfo.scaleToScreen(context, 733);
		params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params1.bottomMargin = DeviceInfo.scaleToScreen(context, 100);
		image1.setLayoutParams(params1);
		image1.setImageDrawable(overlayDrawable);
		image1.setBackgroundColor(Color.parseColor("#7f000000"));
		this.addView(image1);

		ImageView image2 = new ImageView(context);
		LayoutParams params2 = new LayoutParams(
				DeviceInfo.scaleToScreen(context, 212),
				DeviceInfo.scaleToScreen(context, 70));
		params2.leftMargin = DeviceInfo.scaleToScreen(context, 975);
		params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params2.bottomMargin = DeviceInfo.scaleToScreen(context, 100);
		image2.setLayoutParams(params2);
		image2.setImageDrawable(overlayDrawable);
		image2.setBackgroundColor(Color.parseColor("#7f000000"));
		this.addView(image2);

		detailButton = new Button(context);
		LayoutParams params3 = new LayoutParams(
				DeviceInfo.scaleToScreen(context, 212),
				DeviceInfo.scaleToScreen(context, 70));
		params3.leftMargin = DeviceInfo.scaleToScreen(context, 733);
		params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params3.bottomMargin = DeviceInfo.scaleToScreen(context, 100);
		detailButton.setLayoutParams(params3);
		detailButton.setText(detailLabel);
		detailButton.setPadding(0, 0, 0, 0);
		detailButton.setTextColor(Color.parseColor("#ffffff"));
		detailButton.setTextSize(DeviceInfo.pxToDp(this.getContext(),
				DeviceInfo.scaleToScreen(context, 32)));
		detailButton.setBackgroundDrawable(strokeDrawable);
		// Stays disabled until FadeOutRunnable runs, so the detail page cannot be opened while the
		// splash still covers the screen.
		detailButton.setEnabled(false);
		detailButton.setOnFocusChangeListener(new MoreFocusListener(this));
		detailButton.setOnClickListener(new MoreClickListener(this));

		this.addView(detailButton);

		skipButton = new Button(context);
		LayoutParams params4 = new LayoutParams(
				DeviceInfo.scaleToScreen(context, 212),
				DeviceInfo.scaleToScreen(context, 70));
		params4.leftMargin = DeviceInfo.scaleToScreen(context, 975);
		params4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params4.bottomMargin = DeviceInfo.scaleToScreen(context, 100);
		skipButton.setPadding(0, 0, 0, 0);
		skipButton.setLayoutParams(params4);
		skipButton.setText(skipLabel);
		skipButton.setTextColor(Color.parseColor("#ffffff"));
		skipButton.setTextSize(DeviceInfo.pxToDp(this.getContext(),
				DeviceInfo.scaleToScreen(context, 32)));
		skipButton.setBackgroundDrawable(strokeDrawable);
		skipButton.setOnFocusChangeListener(new SkipFocusListener(this));
		skipButton.setOnClickListener(new SkipClickListener(this));
		this.addView(skipButton);

		// The splash and the loading text are full-size and added last, so they cover every other
		// view. showSplash and showLoadingText also bring them to the front.
		splashImage = new ImageView(this.getContext());
		LayoutParams params6 = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params6.setMargins(0, 0, 0, 0);
		params6.leftMargin = 0;
		params6.topMargin = 0;
		splashImage.setLayoutParams(params6);
		// A resource id above zero takes precedence over a drawable. With neither set, the splash
		// stays empty.
		if (AdxLauncher.loadingImageRes > 0)
			splashImage.setImageResource(AdxLauncher.loadingImageRes);
		else if (AdxLauncher.loadingImage != null)
			splashImage.setImageDrawable(AdxLauncher.loadingImage);
		splashImage.setVisibility(View.VISIBLE);
		this.addView(splashImage);

		loadingView = new TextView(this.getContext());
		LayoutParams params7 = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params7.setMargins(0, 0, 0, 0);
		params7.leftMargin = 0;
		params7.topMargin = 0;
		loadingView.setLayoutParams(params7);
		loadingView.setText(loadingText);
		loadingView.setTextSize(DeviceInfo.pxToDp(this.getContext(),
				DeviceInfo.scaleToScreen(context, 32)));
		loadingView.setGravity(Gravity.CENTER);
		loadingView.setBackgroundColor(Color.parseColor("#000000"));
		loadingView.setTextColor(Color.parseColor("#4cffffff"));
		// Starts hidden and is shown only while the detail page loads.
		loadingView.setVisibility(View.INVISIBLE);
		this.addView(loadingView);

		countdownTask = new CountdownTask(this);
		countdownTimer = new Timer();

		timeoutTask = new TimeoutTask(this);
		timeoutTimer = new Timer();
		// First runs after timeoutMillis and repeats at the same period. onLauncherLoaded or
		// closeAd cancel it, and TimeoutRunnable cancels it again after closing.
		timeoutTimer.schedule(timeoutTask, timeoutMillis, timeoutMillis);

	}

	/**
	 * The reasons passed in this document are 0 for skip or countdown end, 1 when the config
	 * cannot be used, and 5 for load timeout. finished is set before the timers are cancelled, and
	 * cancelling a Timer also discards its pending tasks.
	 */
	final void closeAd(int reason) {
		finished = true;
		countdownTimer.cancel();
		timeoutTimer.cancel();
		AdxLauncher.release(reason);
	}

	/**
	 * Writes each key/value pair from RequestHelper.buildParamMap as its own persistent cookie for
	 * url, with a fixed expiry, root path and fixed domain, after first removing session cookies.
	 */
	public static void syncCookies(Context context, String url) {
		// createInstance must run before CookieSyncManager.getInstance below, which otherwise
		// throws.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();
		Map<String, String> params = RequestHelper.buildParamMap(context);
		for (Map.Entry<String, String> param : params.entrySet()) {
			String cookie = param.getKey() + "=" + param.getValue() + "; "
					+ "expires=Wed, 15-Apr-3000 08:50:45 GMT" + "; " + "path="
					+ "/" + "; " + "domain=" + "ads.example";
			cookieManager.setCookie(url, cookie);
		}
		// Pushes the new cookies to storage before the caller loads url.
		CookieSyncManager.getInstance().sync();
	}

	// 显示加载提示，并在详情页中打开广告详情
	static void openDetail(AdLayout layout) {
		// With no parsed config nothing happens here, not even the label change.
		if (layout.adData != null) {
			layout.showLoadingText();
			// Once the label equals moreLabel, later clicks run the page's show-more script
			// instead of reloading the detail page.
			layout.detailButton.setText(layout.moreLabel);
			// Cookies are set before loadUrl so that the detail request already carries them.
			syncCookies(layout.getContext(), layout.adData.getValue());
			layout.webView.loadUrl(layout.adData.getValue());
		}
	}

	public void requestAd() {
		// LoadHandler is built with Handler's default looper binding, so the config result is
		// handled on this calling thread's looper.
		LoadHandler loadHandler = new LoadHandler(this);
		// 先已经显示了loading图片，等消息回复后将loading图片干掉。
		showSplash();
		// JsonResponseListener parses the reply and signals loadHandler with what 1 to load the
		// launcher page, or what 0 to close.
		RequestHelper.httpGetAsync("http://ads.example/api/common?action=get_ad",
				new JsonResponseListener(this, loadHandler));
	}

	/**
	 * Builds three rectangles: a translucent red fill for the plates, a faint white 4 px outline
	 * for unfocused buttons, and a brighter white outline for the focused one.
	 */
	public void initDrawables() {
		overlayDrawable = new ShapeDrawable(new RectShape());
		Paint overlayPaint = overlayDrawable.getPaint();
		overlayPaint.setColor(Color.parseColor("#7fff0000"));
		overlayPaint.setStyle(Paint.Style.FILL);
		overlayPaint.setAntiAlias(true);
		overlayDrawable.setBounds(0, 0, 212, 70);
		strokeDrawable = new ShapeDrawable(new RectShape());
		Paint paint = strokeDrawable.getPaint();
		paint.setColor(Color.parseColor("#55ffffff"));
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(4);
		strokeDrawable.setBounds(0, 0, 212, 70);

		// focus
		focusDrawable = new ShapeDrawable(new RectShape());
		Paint paintFocus = focusDrawable.getPaint();
		paintFocus.setColor(Color.parseColor("#ccffffff"));
		paintFocus.setStyle(Paint.Style.STROKE);
		paintFocus.setStrokeWidth(4);
		focusDrawable.setBounds(0, 0, 212, 70);
	}

	public void showSplash() {
		Log.i("loading", "开始加载launcher.....");
		splashImage.setVisibility(View.VISIBLE);
		splashImage.bringToFront();
	}

	/**
	 * 1秒后淡出启动图并开始倒计时。
	 */
	public void onLauncherLoaded() {
		// Cancelling the timeout first means a slow fade or countdown can no longer lead to
		// closeAd(5).
		timeoutTimer.cancel();

		// LauncherLoadRunnable calls this method on uiHandler's thread, so the delayed fade runs
		// on that same looper.
		Handler handler = new Handler();
		handler.postDelayed(new FadeOutRunnable(this), 1000);

	}

	public void showLoadingText() {
		Log.i("loading", "开始加载.....");
		loadingView.setVisibility(View.VISIBLE);
		loadingView.bringToFront();
	}

	public void hideLoadingTextLater() {
		Handler handler = new Handler();
		// The hide runs 500 ms later, and HideLoadingRunnable skips it if the ad closed in the
		// meantime.
		handler.postDelayed(new HideLoadingRunnable(this), 500);
	}

	/**
	 * Shows the current count, then decrements it. Starting from 3, the label reads (3), (2), (1)
	 * and (0) on the ticks at 0, 1, 2 and 3 s. After the fourth tick the value is -1 and the ad
	 * closes with reason 0.
	 */
	public void tickCountdown() {
		skipButton.setText(skipLabel + "(" + (remainingSeconds--) + ")");
		if (remainingSeconds < 0) {
			countdownTimer.cancel();
			closeAd(0);

		}
	}

}
