/*
 * Tests the offer to download a video that keeps buffering, the download itself and later playback
 * from the device. The PlayerActivity started from the album shows its tip and progress as
 * separate windows; windows and overlays find them through the window manager's shadow.
 * DownloadVideoService is bound by hand, DownloadManager's singleton is cleared so each test binds
 * again, and storage space is fixed with ShadowStatFs. Download progress arrives as DownloadTask
 * posts on the SharedInstance bus, which the recorder can log together with the overlay texts on
 * screen, and several tests drive DownloadManager directly with a task built the way the player
 * builds it.
 */
package com.lanbezo.yunfu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lanbezo.jingshoumei.R;
import com.lanbezo.stub.ApiServer;
import com.lanbezo.yunfu.Host;
import com.lanbezo.yunfu.data.ApiClient;
import com.lanbezo.yunfu.model.DownloadTask;
import com.lanbezo.yunfu.service.DownloadVideoService;
import com.lanbezo.yunfu.singleton.SharedInstance;
import com.lanbezo.yunfu.util.AppConfig;
import com.lanbezo.yunfu.util.DownloadCallback;
import com.lanbezo.yunfu.util.DownloadManager;
import com.lanbezo.yunfu.util.StorageManager;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

/** Offering a slow video for download, downloading it and playing it from the device. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadTest {

	ApiServer server;
	Application app;
	DownloadVideoService service;
	File local;
	List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	List<ActivityController<PlayerActivity>> opened = new ArrayList<ActivityController<PlayerActivity>>();
	/** Each download event on the bus, with the overlay texts shown once the player has handled it. */
	List<String> events = new ArrayList<String>();
	/**
	 * Registered with the bus only for the duration of one test, so it logs the events of that
	 * download only.
	 */
	Object recorder = new Object() {
		@Subscribe
		public void onEvent(DownloadTask task) {
			// Each entry is the status digit, then the visible overlay texts in list form, e.g. "0
			// [...]" when the download finishes.
			events.add(task.status + " " + overlays());
		}
	};

	@Before
	public void fresh() throws Exception {
		server = Host.server();
		ShowActivity.albumInfo = null;
		AppConfig.closeImage = null;
		app = RuntimeEnvironment.getApplication();
		// A fresh process: no download service bound yet. The device has 4 MB free for downloads.
		field(DownloadManager.class, "instance").set(null, null);
		// 1000 available blocks; with 4096-byte blocks that is 4096000 bytes free.
		ShadowStatFs.registerStats(StorageManager.getStorageDir("downloadedVideo", null, app), 2000, 1000, 1000);
		service = Robolectric.buildService(DownloadVideoService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadVideoService.class),
				service.onBind(new Intent(app, DownloadVideoService.class)));
		// The name is derived from the video id in the same way PlayerActivityTest derives it.
		local = StorageManager.getFile("downloadedVideo", Math.abs("yf001".hashCode()) + ".mp4", app);
		// The stream and the local file both get ten minutes of media that prepare at once.
		for (String source : new String[] { "http://api.videoapp.example/files/video/v1.mp4", local.getAbsolutePath() })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(600000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	@After
	public void leave() {
		// The bus outlives the test: paused players leave it.
		for (ActivityController<PlayerActivity> controller : opened)
			controller.pause();
	}

	static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/** Clicks the album's first video and starts the player with its intent and a surface. */
	PlayerActivity play(AlbumDetailsActivity album) throws Exception {
		((ViewGroup) album.findViewById(R.id.wukongLayout)).getChildAt(1).performClick();
		ActivityController<PlayerActivity> controller = Robolectric
				.buildActivity(PlayerActivity.class, shadowOf(album).getNextStartedActivity()).setup();
		// Recorded so that leave() can pause it and take it off the bus.
		opened.add(controller);
		final PlayerActivity player = controller.get();
		SurfaceHolder holder = shadowOf(player.videoView).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : shadowOf(player.videoView).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(holder);
		Host.await(() -> player.videoView.isPlaying());
		return player;
	}

	ShadowMediaPlayer lastPlayer() {
		return shadowOf(players.get(players.size() - 1));
	}

	void buffer(int seconds) {
		lastPlayer().invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		// The buffering start event is followed by the given number of seconds of looper time.
		idle(seconds);
	}

	static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	List<View> windows(int id) {
		List<View> shown = new ArrayList<View>();
		// Overlays are windows of their own, outside the activity's tree, so they are found among
		// the window manager's views.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews())
			if (view.findViewById(id) != null)
				shown.add(view);
		return shown;
	}

	List<String> overlays() {
		List<String> texts = new ArrayList<String>();
		// Every window that holds a view with id layout counts as an overlay.
		for (View view : windows(R.id.layout))
			texts.addAll(SplashAlbumTest.texts(view));
		return texts;
	}

	/** The first video's stream, also its download address. */
	void stream(String url) throws Exception {
		synchronized (server.catalog()) {
			// Replaces stream 0, so the download uses this address as well.
			server.catalog().getJSONObject("albums").getJSONObject("101").getJSONArray("videos").getJSONObject(0)
					.getJSONArray("streams").put(0, url);
		}
	}

	void click() {
		// Clicks the button in the first window that contains one; it throws if no such window is
		// shown.
		windows(R.id.downloadvideo_button).get(0).findViewById(R.id.downloadvideo_button).performClick();
	}

	static View mark(AlbumDetailsActivity album) {
		// Child 3 of the first video's item is the mark that says the video is on the device.
		return ((ViewGroup) ((ViewGroup) album.findViewById(R.id.wukongLayout)).getChildAt(1)).getChildAt(3);
	}

	void channel(String channel) {
		// The player reads the channel from this meta-data key, so the change takes effect for the
		// next player started.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("UMENG_CHANNEL", channel);
	}

	@Test
	public void slowVideoIsDownloadedAndThenPlayedFromTheDevice() throws Exception {
		AlbumDetailsActivity album = SplashAlbumTest.openAlbum();
		PlayerActivity player = play(album);
		assertEquals(View.GONE, mark(album).getVisibility());
		buffer(20);
		assertTrue(overlays().contains(player.getString(R.string.downloadvideo_unload)));
		SharedInstance.getInstance().register(recorder);
		click();
		// Right after the click, the overlay shows a single text that is empty.
		assertEquals(Arrays.asList(""), overlays());

		Host.await(() -> events.size() > 0 && events.get(events.size() - 1).startsWith("0"));
		String progress = player.getString(R.string.downloadvideo_loading_progress, 100);
		// The event before the finish carries the 100 percent progress text.
		assertEquals("1 [" + progress + "]", events.get(events.size() - 2));
		assertEquals("0 [" + player.getString(R.string.downloadvideo_loaded) + "]", events.get(events.size() - 1));
		SharedInstance.getInstance().unregister(recorder);
		idle(2);
		// Two seconds after finishing, no overlay is left.
		assertTrue(overlays().isEmpty());
		assertEquals(4096, local.length());
		// The stored space starts at 4096000 bytes and drops by the 4096-byte file.
		assertEquals(4096000 - 4096, app.getSharedPreferences("config", 0).getLong("fileSpace", 0));
		assertEquals(View.VISIBLE, mark(album).getVisibility());
		// The player already on screen has switched to the downloaded file.
		assertEquals(DataSource.toDataSource(local.getAbsolutePath()), lastPlayer().getDataSource());

		AlbumDetailsActivity next = SplashAlbumTest.openAlbum();
		assertEquals(View.VISIBLE, mark(next).getVisibility());
		PlayerActivity again = play(next);
		// An album opened afterwards marks the video and passes status 0 to the player.
		assertEquals(0, again.getIntent().getIntExtra("videoStatus", -1));
		assertEquals(DataSource.toDataSource(local.getAbsolutePath()), lastPlayer().getDataSource());
		buffer(25);
		// A local file that buffers gets no download offer.
		assertTrue(overlays().isEmpty());
	}

	@Test
	public void failedDownloadToastsAndHidesTheProgress() throws Exception {
		PlayerActivity player = play(SplashAlbumTest.openAlbum());
		stream("http://api.videoapp.example/files/video/gone.mp4");
		buffer(20);
		click();
		// The progress window appears as soon as the download starts.
		assertEquals(1, windows(R.id.downloadvideo_progress).size());
		Host.await(() -> overlays().isEmpty());
		assertEquals(player.getString(R.string.downloadvideofailure), ShadowToast.getTextOfLatestToast());
		// The failed download leaves no video file in the folder; only the entry named ttjs is
		// there.
		assertEquals(Arrays.asList("ttjs"), Arrays.asList(local.getParentFile().list()));
	}

	@Test
	public void tipComesOnceAfterTwentyBufferingTicksClosesAfterFortySecondsAndNeverForKangjia() throws Exception {
		AlbumDetailsActivity album = SplashAlbumTest.openAlbum();
		// Set after the album is open and before the player starts, so this player reads this
		// channel.
		channel("KangJia");
		play(album);
		buffer(25);
		assertTrue(windows(R.id.downloadvideo).isEmpty());
		// Removed so that leave() does not pause this controller again.
		opened.remove(0).pause();

		// The host's clock may jump a few seconds while the HTTP client retries: the bounds leave room.
		channel("yunfu_tv");
		play(album);
		// After 12 s of buffering no tip yet; it is shown by 25 s.
		buffer(12);
		assertTrue(windows(R.id.downloadvideo).isEmpty());
		idle(13);
		assertEquals(1, windows(R.id.downloadvideo).size());
		idle(30);
		assertEquals(1, windows(R.id.downloadvideo).size());
		// Still up at 55 s, gone by 70 s, and it does not return in the 60 s that follow.
		idle(15);
		assertTrue(windows(R.id.downloadvideo).isEmpty());
		idle(60);
		assertTrue(windows(R.id.downloadvideo).isEmpty());
	}

	@Test
	public void albumMarksOnlyItsOwnFinishedDownloads() throws Exception {
		AlbumDetailsActivity album = SplashAlbumTest.openAlbum();
		// A one-byte file is enough for the album to count the video as downloaded.
		Files.write(local.toPath(), new byte[] { 1 });
		for (String event : new String[] { "1 101", "0 102", "0 101" }) {
			// The mark stays gone after the unfinished event and after the finished event for
			// album 102; only "0 101" shows it.
			assertEquals(View.GONE, mark(album).getVisibility());
			// Each string gives the status digit and, after the space, the album position of the
			// task.
			SharedInstance.getInstance().post(new DownloadTask("Morning Stretch", event.charAt(0) - '0', null, "yf001",
					event.substring(2)));
		}
		assertEquals(View.VISIBLE, mark(album).getVisibility());
		((ViewGroup) album.findViewById(R.id.wukongLayout)).getChildAt(1).performClick();
		assertEquals(0, shadowOf(album).getNextStartedActivity().getIntExtra("videoStatus", -1));
	}

	/** The task the player builds for its video. */
	DownloadTask task() {
		// The manager has to be bound to the service before startDownload is called.
		DownloadManager.getInstance().startAndBind(app);
		String url = ApiClient.getInstance().buildDownloadUrl(app, "yf001", "http://api.videoapp.example/api/player");
		// Status 2 is the state the task starts in; 0 means finished and 3 failed, as the tests
		// below show.
		return new DownloadTask("Morning Stretch", 2, url, "yf001", "101");
	}

	@Test
	public void noDownloadAddressToastsAndFailsTheTask() throws Exception {
		// An empty stream leaves the download without an address.
		stream("");
		DownloadTask task = task();
		DownloadManager.getInstance().startDownload(task);
		Host.await(() -> task.status == 3);
		assertEquals(app.getString(R.string.failed_to_get_downloadUrl), ShadowToast.getTextOfLatestToast());
		assertFalse(local.exists());
	}

	@Test
	public void lowMemoryIsShownOnceWhileTheDownloadGoesOn() throws Exception {
		// The stored space is below the 4096-byte file, so the low-memory message appears.
		app.getSharedPreferences("config", 0).edit().putLong("fileSpace", 1000).apply();
		DownloadTask task = task();
		DownloadManager.getInstance().startDownload(task);
		// The message does not stop the download, which still finishes with status 0.
		Host.await(() -> task.status == 0);
		assertEquals(Arrays.asList(app.getString(R.string.downloadvideo_oom), app.getString(R.string.downloadvideo_oom_button)),
				overlays());
		assertEquals(4096, local.length());
		// The first progress takes its total from the stored space.
		assertEquals(1000 - 4096, app.getSharedPreferences("config", 0).getLong("fileSpace", 0));
		click();
		assertTrue(overlays().isEmpty());
	}

	@Test
	public void lowMemoryDownloadThatFailsIsMarkedFailed() throws Exception {
		// With 1 byte stored and a missing file, the task fails while the low-memory message is
		// still on screen.
		app.getSharedPreferences("config", 0).edit().putLong("fileSpace", 1).apply();
		stream("http://api.videoapp.example/files/video/gone.mp4");
		DownloadTask task = task();
		DownloadManager.getInstance().startDownload(task);
		Host.await(() -> task.status == 3);
		assertFalse(overlays().isEmpty());
	}

	@Test
	public void theTipStillDownloadsAfterLeavingThePlayerAndComingBack() throws Exception {
		PlayerActivity player = play(SplashAlbumTest.openAlbum());
		FakeSurfaceHolder holder = shadowOf(player.videoView).getFakeSurfaceHolder();
		// Stopping and destroying the surface and then bringing both back mirrors leaving the
		// player and returning to it.
		opened.get(0).pause().stop();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceDestroyed(holder);
		opened.get(0).restart().resume();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		Host.await(() -> player.videoView.isPlaying());
		buffer(20);
		click();
		// The tip offered after coming back still completes the 4096-byte download.
		Host.await(() -> local.length() == 4096);
	}

	@Test
	public void progressIsWholePercentOfWholeKilobytesEvenForLargeFiles() throws Exception {
		DownloadTask task = task();
		// Lets the binding started by startAndBind be delivered, so the service's listener field
		// is set before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		DownloadCallback listener = (DownloadCallback) field(DownloadVideoService.class, "listener").get(service);
		// Each row is bytes done, total bytes and the expected percent, computed on whole
		// kilobytes: 1536 is 1 KB of 4 KB, so 25. The last row is near the int limit, where bytes
		// times 100 would not fit in an int; in kilobytes it is 1536000 of 2048000, so 75.
		int[][] cases = { { 1536, 4096, 25 }, { 26214400, 52428800, 50 }, { 1572864000, 2097152000, 75 } };
		for (int[] c : cases) {
			listener.onProgress(c[0], c[1], task, true);
			assertEquals(c[2], task.progress);
		}
	}
}
