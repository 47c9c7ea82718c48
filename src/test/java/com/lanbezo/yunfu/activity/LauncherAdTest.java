/*
 * Tests the launcher ad that ShowActivity shows in place of the splash layout on the run after
 * start_img_type "ad" has been saved. firstRun performs that first run, clears what it left behind
 * (started activities, toasts, album info) and then sets one key of the server's ad entry to shape
 * the next run; startAd builds that run and picks out the AdLayout. The tests drive the ad's page
 * through its JsBridge and the main looper clock, and assertAlbumOpened checks the common end: the
 * album screen starts for position "101" and the splash finishes.
 */
package com.lanbezo.yunfu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanbezo.jingshoumei.R;
import com.lanbezo.stub.ApiServer;
import com.lanbezo.yunfu.Host;
import com.zalnenia.AdLayout;
import com.zalnenia.AdxLauncher;
import com.zalnenia.JsBridge;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The launcher ad on the splash screen, against the ad server of the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LauncherAdTest {

	/**
	 * The page the ad's web view must load once the ad server answers.
	 */
	static final String LAUNCHER = "http://ads.example/files/ad/launcher.html";

	ApiServer server;
	ShowActivity show;
	AdLayout ad;

	@Before
	public void fresh() throws Exception {
		server = Host.server();
		ShowActivity.albumInfo = null;
	}

	/** A first run shows the start image and saves the config's start_img_type "ad"; then the ad's key is set. */
	void firstRun(String key, Object value) throws Exception {
		synchronized (server.catalog()) {
			// Set before the first run so that run saves start_img_type "ad" into the "config"
			// preferences.
			server.catalog().getJSONObject("apps").getJSONObject("yunfu").getJSONObject("config")
					.put("start_img_type", "ad");
		}
		final SharedPreferences config = RuntimeEnvironment.getApplication().getSharedPreferences("config", 0);
		Robolectric.buildActivity(ShowActivity.class).setup();
		// Waits for the value to be saved, then runs the first run's timed steps, so their
		// leftovers can be cleared before the ad run starts.
		Host.await(() -> "ad".equals(config.getString("start_img_type", null)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		ShadowToast.reset();
		ShowActivity.albumInfo = null;
		synchronized (server.catalog()) {
			// Set only after the first run, so the key shapes just the ad of the next run.
			server.catalog().getJSONObject("ad").put(key, value);
		}
	}

	/** The next run shows the ad in place of the splash layout. */
	void startAd() {
		show = Robolectric.buildActivity(ShowActivity.class).setup().get();
		// The AdLayout is the first child of the content root, standing in place of the splash
		// layout.
		ad = (AdLayout) ((ViewGroup) show.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The page has loaded its image: it calls the JsBridge, and the splash fades after 1 s. */
	JsBridge pageLoaded() throws Exception {
		// Both the page load and the album info are awaited before the page reports its image.
		Host.await(() -> LAUNCHER.equals(shadowOf(ad.webView).getLastLoadedUrl()));
		Host.await(() -> ShowActivity.albumInfo != null);
		// The object registered as "androidCallback" is called directly, as the page's script
		// would call it.
		JsBridge page = (JsBridge) shadowOf(ad.webView).getJavascriptInterface("androidCallback");
		page.launcherImageLoadAll();
		// One second of looper time covers the fade, after which the detail button must be
		// enabled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(button(0).isEnabled());
		return page;
	}

	/** 0: the detail button, 1: the skip button. */
	Button button(int index) {
		List<Button> buttons = new ArrayList<Button>();
		for (int i = 0; i < ad.getChildCount(); i++)
			if (ad.getChildAt(i) instanceof Button)
				buttons.add((Button) ad.getChildAt(i));
		return buttons.get(index);
	}

	TextView loadingText() {
		// Button extends TextView, so buttons are excluded to find the loading text.
		for (int i = 0; i < ad.getChildCount(); i++)
			if (ad.getChildAt(i) instanceof TextView && !(ad.getChildAt(i) instanceof Button))
				return (TextView) ad.getChildAt(i);
		return null;
	}

	void assertAlbumOpened() {
		Intent next = shadowOf(show).getNextStartedActivity();
		assertEquals(AlbumDetailsActivity.class.getName(), next.getComponent().getClassName());
		// Every path that ends the ad opens the album at position "101".
		assertEquals("101", next.getStringExtra("pos"));
		assertTrue(show.isFinishing());
	}

	@Test
	public void adCountsDownToZeroAndOpensTheAlbumOnce() throws Exception {
		firstRun("show_time", 1);
		startAd();
		pageLoaded();
		// The ad sets an app_id=1001 cookie for the launcher page.
		assertTrue(CookieManager.getInstance().getCookie(LAUNCHER).contains("app_id=1001"));
		Host.await(() -> shadowOf(show).peekNextStartedActivity() != null);
		// With show_time 1, the skip label ends in "(0)" once the countdown reaches zero and the
		// album opens.
		assertTrue(button(1).getText().toString().endsWith("(0)"));
		assertAlbumOpened();
		// Skip after the album has opened starts nothing more, so the album opens only once.
		button(1).performClick();
		assertNull(shadowOf(show).getNextStartedActivity());
	}

	@Test
	public void statusOffClosesWithoutThePageAndToastsWithoutAlbumUntilItComes() throws Exception {
		Object category;
		synchronized (server.catalog()) {
			// Without "category" the album info cannot load; the removed value is kept to put back
			// later.
			category = server.catalog().getJSONObject("apps").getJSONObject("yunfu").remove("category");
		}
		firstRun("status", 0);
		long start = System.currentTimeMillis();
		startAd();
		Host.await(() -> ShadowToast.getTextOfLatestToast() != null);
		// Status 0 closes the ad in under 7 s, without waiting for the eight-second cutoff, and
		// the page is never loaded.
		assertTrue(System.currentTimeMillis() - start < 7000);
		assertEquals(show.getString(R.string.onloadfailure), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(ad.webView).getLastLoadedUrl());
		assertNull(shadowOf(show).getNextStartedActivity());
		assertFalse(show.isFinishing());
		synchronized (server.catalog()) {
			server.catalog().getJSONObject("apps").getJSONObject("yunfu").put("category", category);
		}
		// Once the category is back, the album info arrives and after the splash time the album
		// opens.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Host.await(() -> ShowActivity.albumInfo != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertAlbumOpened();
	}

	@Test
	public void anAppWithoutMetaDataSkipsTheAdAndOpensTheAlbum() throws Exception {
		firstRun("show_time", 1);
		// With the app's metaData removed, the ad is skipped altogether.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData = null;
		// A fresh process: no launch has ended yet.
		AdxLauncher.finished = false;
		// No AdLayout is looked up here, since the ad is skipped.
		show = Robolectric.buildActivity(ShowActivity.class).setup().get();
		Host.await(() -> ShowActivity.albumInfo != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertAlbumOpened();
	}

	@Test
	public void noAnswerWithinEightSecondsClosesTheAd() throws Exception {
		// A 9500 ms delay on the ad server outlasts the eight-second limit.
		firstRun("delay", 9500);
		startAd();
		long start = System.currentTimeMillis();
		Host.await(() -> shadowOf(show).peekNextStartedActivity() != null);
		// More than 7 s passes before the album opens, and the page was never loaded.
		assertTrue(System.currentTimeMillis() - start > 7000);
		assertNull(shadowOf(ad.webView).getLastLoadedUrl());
		assertAlbumOpened();
	}

	@Test
	public void detailShowsMoreAndSkipOpensTheAlbum() throws Exception {
		// show_time 5 leaves time to use both buttons before the countdown would open the album.
		firstRun("show_time", 5);
		startAd();
		JsBridge page = pageLoaded();
		String detail = button(0).getText().toString();
		button(0).performClick();
		// The first detail click loads the detail page and shows the loading text.
		assertEquals("http://ads.example/files/ad/detail.html", shadowOf(ad.webView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, loadingText().getVisibility());
		// Once the page reports its images loaded, 500 ms of looper time hides the loading text.
		page.detailImageLoadAll();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.INVISIBLE, loadingText().getVisibility());
		button(0).performClick();
		// A second detail click runs the page's showMore script and changes the button label.
		assertEquals("javascript:adxlShowMore.showMore();", shadowOf(ad.webView).getLastLoadedUrl());
		assertFalse(detail.equals(button(0).getText().toString()));
		// Browsing the detail does not open the album; only skip does, below.
		assertNull(shadowOf(show).getNextStartedActivity());

		button(1).performClick();
		assertAlbumOpened();
	}
}
