/*
 * Each test gets a new toast queue and a start time, then drives the main looper in virtual time
 * with until, so toast timing is checked within a 200 ms window. dismissed records, in order, the
 * views the callback is handed. The SDK launch test resets the server and HTTP client through Host
 * first.
 */
package com.lanbezo.yunfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbezo.jingshoumei.R;
import com.lanbezo.layout.LayoutCalculator;
import com.lanbezo.yunfu.activity.AlbumDetailsActivity;
import com.torvizo.sdk.impl.SDKService;

import app.toast.AnimationType;
import app.toast.FloatingToast;
import app.toast.ToastCallback;
import app.toast.ToastManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The parts the app's code calls: floating toast queue, SDK service launch and layout scaling. */
@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {

	Application app;
	ShadowLooper main;
	long start;
	final List<View> dismissed = new ArrayList<View>();
	final ToastCallback callback = view -> dismissed.add(view);

	@Before
	public void fresh() throws Exception {
		app = RuntimeEnvironment.getApplication();
		main = shadowOf(Looper.getMainLooper());
		// A fresh process has no toast queue yet.
		Field queue = ToastManager.class.getDeclaredField("instance");
		queue.setAccessible(true);
		queue.set(null, null);
		start = SystemClock.uptimeMillis();
	}

	/** Runs the main looper until ms after the test's start (drawing frames may move the clock a few ms more). */
	void until(long ms) {
		// Advances by the gap to the target time: with the clock at start + 10, until(2400) idles
		// for 2390 ms.
		main.idleFor(Duration.ofMillis(start + ms - SystemClock.uptimeMillis()));
	}

	@Test
	public void timedToastsShowOneAtATimeAndEachIsRemovedAfterItsDurationPlusHalfASecond() {
		TextView first = new TextView(app), second = new TextView(app);
		new FloatingToast(app, first, 2000, AnimationType.FADE, callback).show();
		new FloatingToast(app, second, 1000, AnimationType.SCALE, callback).show();
		// The first toast is due off at 2000 + 500 = 2500 ms, so it is still up at 2400 while the
		// second waits behind it.
		until(2400);
		assertTrue(first.isAttachedToWindow());
		assertFalse(second.isAttachedToWindow());
		until(2600);
		assertFalse(first.isAttachedToWindow());
		assertEquals(Arrays.asList(first), dismissed);
		// The second toast goes up about 500 ms after the first comes down, near 3000 ms, and is
		// due off at 3000 + 1000 + 500 = 4500 ms.
		until(2900);
		assertFalse(second.isAttachedToWindow());
		until(3100);
		assertTrue(second.isAttachedToWindow());
		until(4600);
		assertFalse(second.isAttachedToWindow());
		assertEquals(Arrays.asList(first, second), dismissed);
	}

	@Test
	public void aToastOfDurationZeroStaysUntilCancelledWhileTheNextShowsAndTimedOnesRefuseCancel() {
		TextView stays = new TextView(app), timed = new TextView(app);
		FloatingToast manual = new FloatingToast(app, stays, 0, AnimationType.POPUP, callback);
		FloatingToast next = new FloatingToast(app, timed, 1000, AnimationType.FLYIN, callback);
		manual.show();
		next.show();
		// A zero-duration toast does not hold the queue: the timed toast is already up at 600 ms.
		until(600);
		assertTrue(stays.isAttachedToWindow());
		assertTrue(timed.isAttachedToWindow());
		try {
			next.cancel();
			// fail throws an AssertionError, which the catch below does not take, so only an
			// IllegalArgumentException lets the test go on.
			fail();
		} catch (IllegalArgumentException expected) {
		}
		until(60000);
		assertFalse(timed.isAttachedToWindow());
		assertTrue(stays.isAttachedToWindow());
		manual.cancel();
		// idle runs whatever the cancel posted to the main looper before the check.
		main.idle();
		assertFalse(stays.isAttachedToWindow());
		// Removing the manual toast by cancel does not reach the callback.
		assertEquals(Arrays.asList(timed), dismissed);
	}

	@Test
	public void albumScreenStartsTheSdkServiceWithTheKey() throws Exception {
		Host.server();
		Intent intent = new Intent(app, AlbumDetailsActivity.class).putExtra("pos", "101").putExtra("type", "index")
				.putExtra("name", "Yoga for Beginners");
		final AlbumDetailsActivity album = Robolectric.buildActivity(AlbumDetailsActivity.class, intent).setup().get();
		// Waits until the album screen hides its progress bar, then reads the oldest service
		// start.
		Host.await(() -> album.findViewById(R.id.wukongProgressBar).getVisibility() == View.GONE);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(SDKService.class.getName(), started.getComponent().getClassName());
		assertEquals(app.getString(R.string.wukong), started.getStringExtra("key"));
	}

	@Test
	public void aBroadcastStartsTheSdkServiceWithIntentType2AndItsExtras() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).putExtra("from", "boot"));
		// Runs the broadcast's delivery; the started service must carry intenttype 2 and the
		// broadcast's own extra.
		main.idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(SDKService.class.getName(), started.getComponent().getClassName());
		assertEquals(2, started.getIntExtra("intenttype", 0));
		assertEquals("boot", started.getStringExtra("from"));
	}

	/**
	 * At the default density these qualifiers give a 1920 px wide display, so the scale is 1920 /
	 * 1280 = 1.5: 100 becomes 150, 10 becomes 15, and WRAP_CONTENT, a negative constant, is left
	 * as it is.
	 */
	@Test
	@Config(qualifiers = "w1920dp-h1080dp")
	public void sizesScaleFromA1280WideLayoutToTheDisplayAndNegativeOnesStay() {
		LayoutCalculator.initScale(app);
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100);
		params.leftMargin = 10;
		LayoutCalculator.scaleMarginLayoutParams(params);
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, params.width);
		assertEquals(150, params.height);
		assertEquals(15, params.leftMargin);
		ViewGroup.LayoutParams other = new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.WRAP_CONTENT);
		LayoutCalculator.scaleLayoutParams(other);
		assertEquals(150, other.width);
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, other.height);
	}
}
