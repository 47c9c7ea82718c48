/*
 * Tests the companion-app action reached from the album header's first slot and from the player's
 * callbacks: when the companion package has a launcher activity it is opened, otherwise a bundled
 * apk is copied into app storage and handed to the system installer. installCompanion sets up the
 * device's package manager before the action runs, and runInstall routes AsyncTask work through a
 * paused executor so the copy task and its main-thread result finish before any assertion. Each
 * test builds its album screen through SplashAlbumTest.openAlbum, so fresh first resets the server
 * and the static state that screen reads.
 */
package com.lanbezo.yunfu.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.lanbezo.jingshoumei.R;
import com.lanbezo.yunfu.Host;
import com.lanbezo.yunfu.MyApplication;
import com.lanbezo.yunfu.service.DownloadVideoService;
import com.lanbezo.yunfu.util.AppConfig;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Opening or installing the companion app from the album header and the player. */
@RunWith(RobolectricTestRunner.class)
public class CompanionAppTest {

	/**
	 * The package name of the companion app that these tests install or leave absent.
	 */
	static final String PKG = "com.lanbezo.ttjs";
	/**
	 * Holds submitted tasks until runAll, so runInstall decides when the copy task runs.
	 */
	final PausedExecutorService tasks = new PausedExecutorService();

	@Before
	public void fresh() throws Exception {
		Host.server();
		ShowActivity.albumInfo = null;
		// Clears the static AppConfig.closeImage so a value from an earlier test does not carry
		// over.
		AppConfig.closeImage = null;
	}

	/** The device's part: the companion package, with a launcher activity if asked. */
	static void installCompanion(boolean launcher) {
		PackageInfo info = new PackageInfo();
		info.packageName = PKG;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = PKG;
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// An installed package with no launcher activity is the case that leads to the
		// not_find_ttjs toast.
		pm.installPackage(info);
		if (launcher) {
			ComponentName main = new ComponentName(PKG, PKG + ".MainActivity");
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			// The activity needs a MAIN/LAUNCHER filter for the launch lookup to find
			// MainActivity.
			pm.addActivityIfNotPresent(main);
			pm.addIntentFilterForActivity(main, filter);
		}
	}

	/** Runs the action and the install task it may start to its result. */
	void runInstall(Runnable action) {
		// The executor override must be in place before the action, so any AsyncTask it starts is
		// queued on tasks; reset afterwards restores the default for later tests.
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		action.run();
		// Background work runs first, then the main looper is idled so the task's result is
		// delivered on the main thread.
		tasks.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowPausedAsyncTask.reset();
	}

	/** Clicks the album's first slot. */
	AlbumDetailsActivity clickHeader() throws Exception {
		AlbumDetailsActivity album = SplashAlbumTest.openAlbum();
		runInstall(() -> ((ViewGroup) album.findViewById(R.id.wukongLayout)).getChildAt(0).performClick());
		return album;
	}

	File apkFile(MyApplication app) {
		// The same path as the Uri the installer intent carries in
		// albumHeaderHandsTheCopiedApkToTheSystemInstaller.
		return new File(app.storage.getDirectory(null), "ttjs.apk");
	}

	@Test
	public void albumHeaderOpensTheInstalledCompanion() throws Exception {
		installCompanion(true);
		AlbumDetailsActivity album = clickHeader();
		Intent open = shadowOf(album).getNextStartedActivity();
		assertEquals(new ComponentName(PKG, PKG + ".MainActivity"), open.getComponent());
		// Opening the companion also shows the opening_ttjs toast.
		assertTrue(ShadowToast.showedToast(album.getString(R.string.opening_ttjs)));

		// A second click within 10 s only says the app is opening.
		((ViewGroup) album.findViewById(R.id.wukongLayout)).getChildAt(0).performClick();
		assertNull(shadowOf(album).getNextStartedActivity());
		assertTrue(ShadowToast.showedToast(album.getString(R.string.opening_ttjs2)));
	}

	@Test
	public void installedCompanionWithoutLauncherToastsNotFound() throws Exception {
		installCompanion(false);
		AlbumDetailsActivity album = clickHeader();
		// With no launcher activity nothing starts, the not_find_ttjs toast shows and no apk is
		// copied.
		assertNull(shadowOf(album).getNextStartedActivity());
		assertTrue(ShadowToast.showedToast(album.getString(R.string.not_find_ttjs)));
		assertFalse(apkFile((MyApplication) album.getApplication()).exists());
	}

	@Test
	public void albumHeaderHandsTheCopiedApkToTheSystemInstaller() throws Exception {
		// Without the companion package installed, the click copies the apk and starts the
		// installer.
		AlbumDetailsActivity album = clickHeader();
		File apk = apkFile((MyApplication) album.getApplication());
		Intent install = shadowOf(album).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// FLAG_ACTIVITY_NEW_TASK must be set on the installer intent.
		assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// The copy must equal the apk bundled in src/main/assets byte for byte, and the installer
		// must be able to read it.
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/ttjs.apk")), Files.readAllBytes(apk.toPath()));
		assertTrue(apk.canRead());
	}

	/** Starts the player as the album's second slot does. */
	PlayerActivity openPlayer() throws Exception {
		AlbumDetailsActivity album = SplashAlbumTest.openAlbum();
		((ViewGroup) album.findViewById(R.id.wukongLayout)).getChildAt(1).performClick();
		// The player intent is taken before the service binding is registered; the player is only
		// built after that, since its setup binds.
		Intent play = shadowOf(album).getNextStartedActivity();
		// The device's part: binding reaches the download service's own binder.
		Intent download = new Intent(album, DownloadVideoService.class);
		shadowOf(album.getApplication()).setComponentNameAndServiceForBindService(download.getComponent(),
				Robolectric.buildService(DownloadVideoService.class, download).create().get().onBind(download));
		return Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
	}

	@Test
	public void playerClosesWhenTheCompanionOpensOrTheInstallerTakesOver() throws Exception {
		PlayerActivity player = openPlayer();
		// Without the companion, the play callback starts the installer's VIEW intent and finishes
		// the player.
		runInstall(new PlayerPlayCallback(player)::onMoreSport);
		assertEquals(Intent.ACTION_VIEW, shadowOf(player).getNextStartedActivity().getAction());
		assertTrue(player.isFinishing());

		installCompanion(true);
		player = openPlayer();
		// With the companion installed, the action callback opens it and also finishes the player.
		runInstall(new PlayerActionCallback(player)::onMoreSport);
		assertEquals(PKG, shadowOf(player).getNextStartedActivity().getComponent().getPackageName());
		assertTrue(player.isFinishing());
	}

	@Test
	public void copyFailureStartsNoInstallerAndKeepsThePlayerOpen() throws Exception {
		PlayerActivity player = openPlayer();
		// The copy target cannot be opened for writing.
		assertTrue(apkFile((MyApplication) player.getApplication()).mkdirs());
		runInstall(new PlayerPlayCallback(player)::onMoreSport);
		assertNull(shadowOf(player).getNextStartedActivity());
		assertFalse(player.isFinishing());
	}
}
