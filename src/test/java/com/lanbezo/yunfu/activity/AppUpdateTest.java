/*
 * Drives the in-app update flow end to end under Robolectric, from the album screen through the
 * update check, the dialog and the download. Each test opens the album screen a second time, so
 * the online parameters saved by the first start lead to a check whose outcome the test picks by
 * editing the server catalog beforehand. The shared events list records every callback the static
 * UpdateConfig listeners receive, in order, so the tests can assert the exact sequence of status,
 * click and progress events. fresh installs those listeners before each test, and clear removes
 * them and the dialog's colour and drawable overrides afterwards, because UpdateConfig is static
 * and would otherwise carry into the next test.
 */
package com.lanbezo.yunfu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanbezo.jingshoumei.R;
import com.lanbezo.stub.ApiServer;
import com.lanbezo.update.ColorRes;
import com.lanbezo.update.IdRes;
import com.lanbezo.update.UpdateActivity;
import com.lanbezo.update.UpdateClickListener;
import com.lanbezo.update.UpdateConfig;
import com.lanbezo.update.UpdateProgressListener;
import com.lanbezo.update.UpdateStatusListener;
import com.lanbezo.yunfu.Host;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Online parameters, update check, update dialog and download, from the album screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

	ApiServer server;
	/**
	 * A copy-on-write list lets the listeners append while the test thread polls it in Host.await
	 * conditions and iterates it in assertions.
	 */
	final List<String> events = new CopyOnWriteArrayList<String>();

	@Before
	public void fresh() throws Exception {
		// Each test keeps the server so it can edit its catalog before the album screen that runs
		// the check is built.
		server = Host.server();
		// Drops the static album info an earlier test left, so openAlbum loads it again for this
		// test.
		ShowActivity.albumInfo = null;
		UpdateConfig.statusListener = new UpdateStatusListener() {
			public void onUpdateAvailable() { events.add("available"); }
			public void onNoUpdate() { events.add("none"); }
			public void onNoWifi() { events.add("nowifi"); }
			public void onTimeout() { events.add("timeout"); }
		};
		UpdateConfig.clickListener = new UpdateClickListener() {
			public void onConfirm() { events.add("confirm"); }
			public void onCancel() { events.add("cancel"); }
		};
		UpdateConfig.progressListener = new UpdateProgressListener() {
			public void onStart() { events.add("start"); }
			// Only the value 100 is recorded, so the expected event lists do not depend on how
			// many intermediate progress steps the download reports.
			public void onProgress(int progress) { if (progress == 100) events.add("100"); }
			public void onFailed() { events.add("failed"); }
		};
	}

	@After
	public void clear() {
		UpdateConfig.statusListener = null;
		UpdateConfig.clickListener = null;
		UpdateConfig.progressListener = null;
		// Resets the overrides the failed-download test sets, so dialogs in other tests fall back
		// to the resource colours and backgrounds that they assert.
		UpdateConfig.titleTextColor = UpdateConfig.contentTextColor = UpdateConfig.lineColor = 0;
		UpdateConfig.buttonBackground = UpdateConfig.progressDrawable = null;
	}

	/**
	 * The album screen of a second start: the first start's online parameters are saved by then, and
	 * what the first start heard (it may check too when its parameters came back at once) is done.
	 */
	AlbumDetailsActivity albumAgain() throws Exception {
		// The first start runs the splash and album screens; its online parameters arrive in the
		// background.
		final AlbumDetailsActivity first = SplashAlbumTest.openAlbum();
		// Waits until the parameters are stored, then checks that the stored UPDATE_CHANNEL value
		// is the two-line value the server sent.
		Host.await(() -> com.umeng.a.b.b(first, "UPDATE_CHANNEL") != null);
		assertEquals("yunfu_tv\ntianwei", com.umeng.a.b.b(first, "UPDATE_CHANNEL"));
		// Lets the first start's scheduled work finish before events are cleared, so no late
		// callback from it lands in this test's list.
		Host.settle();
		shadowOf(Looper.getMainLooper()).idle();
		// Clearing events and draining every activity the first start launched, including any
		// update dialog, leaves only the second start's intents and events to assert.
		events.clear();
		while (shadowOf(first).getNextStartedActivity() != null);
		// The second album screen is built from the same intent; with the parameters already
		// saved, it runs the check.
		return Robolectric.buildActivity(AlbumDetailsActivity.class, first.getIntent()).setup().get();
	}

	/** Waits for the check's answer and opens the dialog it started. */
	UpdateActivity dialog(AlbumDetailsActivity album) throws Exception {
		Host.await(() -> events.contains("available"));
		Intent intent = shadowOf(album).getNextStartedActivity();
		// The first activity the album starts after the answer must be the update dialog, or the
		// test fails here.
		assertEquals(UpdateActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
	}

	int color(UpdateActivity update, int id) {
		// Resolves a colour resource to the ARGB int that getCurrentTextColor and
		// ColorDrawable.getColor return, so the assertions compare values of the same kind.
		return update.getResources().getColor(id);
	}

	@Test
	public void newerVersionOpensTheDialogAndOkDownloadsTheApkToTheInstaller() throws Exception {
		AlbumDetailsActivity album = albumAgain();
		Host.await(() -> events.contains("available"));
		Intent intent = shadowOf(album).getNextStartedActivity();
		// This first dialog instance is used only for Cancel, which records "cancel" and finishes
		// it; the same intent then builds a second instance to confirm.
		UpdateActivity later = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
		later.cancelButton.performClick();
		assertTrue(later.isFinishing());

		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
		TextView title = (TextView) update.findViewById(IdRes.update_title);
		// The title is the new_version string, the server's version name "1.1" and the
		// update_liangdian string, joined in that order.
		assertEquals(update.getString(R.string.new_version) + "1.1" + update.getString(R.string.update_liangdian),
				title.getText().toString());
		assertEquals(color(update, ColorRes.titleColor), title.getCurrentTextColor());
		assertEquals("Version 1.1: smoother playback and a new album.", update.contentText.getText().toString());
		assertEquals(color(update, ColorRes.contentTextColor), update.contentText.getCurrentTextColor());
		assertEquals(color(update, ColorRes.line),
				((ColorDrawable) update.findViewById(IdRes.line).getBackground()).getColor());
		// Focus decides the text colour: the focused button takes button_focused and the other one
		// button, checked for both focus orders.
		update.cancelButton.requestFocus();
		assertEquals(color(update, ColorRes.button_focused), update.cancelButton.getCurrentTextColor());
		assertEquals(color(update, ColorRes.button), update.okButton.getCurrentTextColor());
		update.okButton.requestFocus();
		assertEquals(color(update, ColorRes.button_focused), update.okButton.getCurrentTextColor());
		assertEquals(color(update, ColorRes.button), update.cancelButton.getCurrentTextColor());
		// The progress bar stays hidden until the download is confirmed.
		assertEquals(View.GONE, update.progressBar.getVisibility());

		// OK swaps the button for the progress bar and starts the download.
		update.okButton.performClick();
		assertEquals(View.GONE, update.okButton.getVisibility());
		assertEquals(View.VISIBLE, update.progressBar.getVisibility());
		Application app = RuntimeEnvironment.getApplication();
		// The installer intent is started from the application context, so the wait and check go
		// through the application's shadow, not the dialog's.
		Host.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file must match byte for byte the apk under the stubs.data directory,
		// which defaults to stubs/data.
		File apk = new File(System.getProperty("stubs.data", "stubs/data"), "files/apk/yunfu-1.1.apk");
		assertTrue(Arrays.equals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(new File(install.getData().getPath()).toPath())));
		assertEquals(100, update.progressBar.getProgress());
		// The dialog stays open after handing the apk to the installer; only a failed download
		// closes it.
		assertFalse(update.isFinishing());
		assertEquals(Arrays.asList("available", "cancel", "confirm", "start", "100"), events);
	}

	@Test
	public void sameVersionOnTheServerIsNoUpdate() throws Exception {
		// The catalog is edited under its own lock, as at every catalog change in these tests;
		// version_code 1 makes the server's latest version no newer, which the check reports as no
		// update.
		synchronized (server.catalog()) {
			server.catalog().getJSONObject("latest").put("version_code", 1);
		}
		AlbumDetailsActivity album = albumAgain();
		// The first event after the second start decides: exactly one "none", and no dialog
		// started.
		Host.await(() -> !events.isEmpty());
		assertEquals(Arrays.asList("none"), events);
		assertNull(shadowOf(album).getNextStartedActivity());
	}

	@Test
	public void failedCheckIsTimeoutAndFailedDownloadClosesTheDialogSetUpByUpdateConfig() throws Exception {
		JSONObject latest;
		synchronized (server.catalog()) {
			// Without "latest" the check fails and is reported as a timeout; the removed entry is
			// kept so it can be put back.
			latest = (JSONObject) server.catalog().remove("latest");
		}
		AlbumDetailsActivity album = albumAgain();
		Host.await(() -> !events.isEmpty());
		assertEquals(Arrays.asList("timeout"), events);
		assertNull(shadowOf(album).getNextStartedActivity());

		synchronized (server.catalog()) {
			// Putting the entry back with a path to a file that does not exist lets the check
			// succeed but makes the download fail.
			server.catalog().put("latest", latest.put("path", "http://au.umeng.example/apk/missing.apk"));
		}
		// The overrides are set before the dialog is built, and the assertions below show it
		// applies them when it is set up.
		Drawable button = new ColorDrawable(Color.BLUE), progress = new ColorDrawable(Color.GREEN);
		UpdateConfig.buttonBackground = button;
		UpdateConfig.progressDrawable = progress;
		UpdateConfig.titleTextColor = Color.RED;
		UpdateConfig.contentTextColor = Color.YELLOW;
		UpdateConfig.lineColor = Color.MAGENTA;
		// Clears the earlier "timeout" so only this dialog's events are compared.
		events.clear();
		// A third album screen runs a fresh check against the restored entry.
		UpdateActivity update = dialog(Robolectric.buildActivity(AlbumDetailsActivity.class, album.getIntent()).setup().get());
		assertEquals(Color.RED, ((TextView) update.findViewById(IdRes.update_title)).getCurrentTextColor());
		assertEquals(Color.YELLOW, update.contentText.getCurrentTextColor());
		assertEquals(Color.MAGENTA, ((ColorDrawable) update.findViewById(IdRes.line).getBackground()).getColor());
		// assertSame: both buttons carry the very drawable object that was configured.
		assertSame(button, update.okButton.getBackground());
		assertSame(button, update.cancelButton.getBackground());
		assertSame(progress, update.progressBar.getProgressDrawable());

		update.okButton.performClick();
		// A failed download finishes the dialog on its own, after the failed callback.
		Host.await(() -> update.isFinishing());
		assertEquals(Arrays.asList("available", "confirm", "start", "failed"), events);
		// No installer is started when the download fails.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
