/*
 * Tests PlayerActivity under Robolectric. Each test gets a real intent by clicking a video on the
 * album screen that SplashAlbumTest.openAlbum opens, then starts the player with that intent and
 * fires the fake surface callbacks so the video view can begin. Media sources are registered with
 * ShadowMediaPlayer before playback. Every MediaPlayer created is collected, so the newest one's
 * shadow can fire completion, error and info events. The main looper's clock is moved on with
 * idle, catalog edits on the server object change what the player receives, and server.reports
 * holds the requests the player sends back.
 */
package com.lanbezo.yunfu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanbezo.jingshoumei.R;
import com.lanbezo.stub.ApiServer;
import com.lanbezo.yunfu.Host;
import com.lanbezo.yunfu.dialog.ErrorDialog;
import com.lanbezo.yunfu.service.DownloadVideoService;
import com.lanbezo.yunfu.util.AppConfig;
import com.lanbezo.yunfu.util.StorageManager;
import com.lanbezo.yunfu.util.TimeUtils;
import com.lanbezo.yunfu.view.WukongHorizontalLinearLayout;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Playing a video: PlayerActivity as the album screen starts it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

	/**
	 * Prefix of the stream URLs; tests append "1.mp4", "2.mp4" or "3.mp4" to name the sources they
	 * register.
	 */
	static final String V = "http://api.videoapp.example/files/video/v";

	ApiServer server;
	/**
	 * Filled by the create listener in fresh(); the last entry is the player the video view is
	 * using now.
	 */
	final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	ActivityController<PlayerActivity> controller;
	PlayerActivity player;

	@Before
	public void fresh() throws Exception {
		server = Host.server();
		// openAlbum waits for these statics to become non-null, so a value left by an earlier test
		// would end that wait too early.
		ShowActivity.albumInfo = null;
		AppConfig.closeImage = null;
		// The device's part: the media players the video view makes, and the download service it binds.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
		// The service is bound through the shadow application, so when the player binds
		// DownloadVideoService it receives this instance's binder.
		DownloadVideoService service = Robolectric.setupService(DownloadVideoService.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), DownloadVideoService.class), service.onBind(null));
	}

	/** A ten-minute media file that prepares after delay ms (-1: never). */
	static void media(String url, int delay) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new MediaInfo(600000, delay));
	}

	/**
	 * Shadow of the most recently created MediaPlayer; it throws if no player has been created
	 * yet.
	 */
	ShadowMediaPlayer media() {
		return shadowOf(players.get(players.size() - 1));
	}

	/** The intent that a click on the album's item (1 = first video) starts. */
	static Intent intent(int item) throws Exception {
		// Child 0 of the album row is the header, so item 1 is the first video.
		AlbumDetailsActivity album = SplashAlbumTest.openAlbum();
		((WukongHorizontalLinearLayout) album.findViewById(R.id.wukongLayout)).getChildAt(item).performClick();
		return shadowOf(album).getNextStartedActivity();
	}

	/** Shows the player and creates its video surface. */
	PlayerActivity show(ActivityController<PlayerActivity> shown) {
		controller = shown;
		player = shown.get();
		// The fake holder does not run its callbacks on its own, so the video view would wait for
		// a surface without this loop.
		FakeSurfaceHolder holder = shadowOf(player.videoView).getFakeSurfaceHolder();
		// The loop iterates over a copy, so a callback that adds or removes callbacks while
		// running does not disturb it.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks()))
			callback.surfaceCreated(holder);
		return player;
	}

	PlayerActivity start(Intent intent) {
		return show(Robolectric.buildActivity(PlayerActivity.class, intent).setup());
	}

	/**
	 * The shortest path to a playing first video: the source prepares at once and the call returns
	 * only once playback is under way.
	 */
	void play() throws Exception {
		media(V + "1.mp4", 0);
		start(intent(1));
		Host.await(() -> player.videoView.isPlaying());
	}

	static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void broadcast(String action) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
		// Idling for zero time runs the receivers that the broadcast queued on the main looper.
		idle(0);
	}

	void key(int code) throws Exception {
		key(player.getWindow().getDecorView(), code, 0);
	}

	static void key(View view, int code, long hold) throws Exception {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		// The key is held for real wall time, not looper time, so code that measures the press
		// with the system clock sees the hold.
		Thread.sleep(hold);
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	String text(int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	/**
	 * First video of album 101 in the server's catalog, the one that item 1 of the album row
	 * plays.
	 */
	JSONObject video1() throws Exception {
		return server.catalog().getJSONObject("albums").getJSONObject("101").getJSONArray("videos").getJSONObject(0);
	}

	@Test
	public void playsTheFirstStreamWithTheOverlayAndCompletionCloses() throws Exception {
		media(V + "1.mp4", 0);
		controller = Robolectric.buildActivity(PlayerActivity.class, intent(1)).create();
		// The animation is already set after create alone, before the activity is started.
		assertEquals(2, ((AnimationSet) controller.get().findViewById(R.id.erweima).getAnimation()).getAnimations().size());
		show(controller.start().postCreate(null).resume().visible());
		assertEquals(View.VISIBLE, player.findViewById(R.id.buffering).getVisibility());
		Host.await(() -> player.videoView.isPlaying());
		assertEquals(V + "1.mp4", media().getSourceUri().toString());
		// 30.5 s of looper time. By then the buffering view has gone and the position, progress
		// and calorie texts have been refreshed.
		idle(30500);
		assertEquals(View.GONE, player.findViewById(R.id.buffering).getVisibility());
		int position = player.videoView.getCurrentPosition();
		assertEquals(TimeUtils.formatTime(position), text(R.id.video_position));
		// The progress bar counts 360 steps over the 600000 ms media, so at 30000 ms it should
		// read 30000 * 360 / 600000 = 18, allowing one step either way.
		assertEquals(position * 360L / 600000, (int) ReflectionHelpers.getField(player.findViewById(R.id.wukongProgressBar), "progress"), 1);
		// Calories are 0.1355 per second of play time, e.g. 0.5 minutes gives 0.5 * 0.1355 * 60 =
		// 4.065, within 0.02.
		assertEquals(TimeUtils.toMinutes(player.getPlayTime()) * 0.1355 * 60, player.calorieValue, 0.02);
		// Zero-padded to five characters with one decimal, so 4.065 is shown as "004.1".
		assertEquals(String.format("%05.1f", player.calorieValue), text(R.id.calorie));
		media().invokeCompletionListener();
		assertTrue(player.isFinishing());
		// Read before the controller stops the activity, because the report's time field should
		// carry this value in whole seconds.
		long seconds = player.getPlayTime() / 1000;
		controller.pause().stop();
		Host.await(() -> server.reports.size() == 1);
		assertEquals("/jspt/shipin/sprp?vid=yf001&time=" + seconds + "&p=yunfu&pos=101&ver=1.0&qudao=yunfu_tv", server.reports.get(0));
	}

	@Test
	public void theFinishMessageShowsTheVideosNameInTheLast30s() throws Exception {
		play();
		// 560000 ms leaves 40 s to the end, outside the last 30 s, so the target message stays
		// hidden.
		player.videoView.seekTo(560000);
		idle(2000);
		assertEquals(View.GONE, player.findViewById(R.id.rl_target).getVisibility());
		// 575000 ms leaves 25 s, inside the last 30 s; 575000 ms is 9.58 minutes, which shows as 9
		// whole minutes.
		player.videoView.seekTo(575000);
		idle(1000);
		assertEquals(View.VISIBLE, player.findViewById(R.id.rl_target).getVisibility());
		assertTrue(text(R.id.tv_player_target), text(R.id.tv_player_target).matches(".*Morning Stretch.*运动了9分钟.*千卡热量！"));
	}

	@Test
	public void aStreamThatDoesNotMoveIn15sGivesWayToTheNext() throws Exception {
		// Every catalog edit in these tests is made while holding the catalog object's monitor.
		synchronized (server.catalog()) {
			video1().getJSONArray("streams").put(V + "2.mp4");
		}
		// The first stream never prepares (-1), so only the second one can play.
		media(V + "1.mp4", -1);
		media(V + "2.mp4", 0);
		start(intent(1));
		Host.await(() -> players.size() == 1);
		// After 15 s without movement the player announces the switch to another stream.
		idle(15000);
		assertEquals(player.getString(R.string.change_m3u8), ShadowToast.getTextOfLatestToast());
		assertEquals(player.getString(R.string.player_settings_disclaimer), text(R.id.disclaimer));
		// Further looper time lets the second stream be set up and start playing.
		idle(16000);
		assertEquals(V + "2.mp4", media().getSourceUri().toString());
		assertTrue(player.videoView.isPlaying());
		View panel = ReflectionHelpers.getField(player.videoView, "mediaController");
		assertEquals("Morning Stretch", ((TextView) panel.findViewById(R.id.name)).getText().toString());
		// A switch between streams does not count as a play error, so no error dialog appears.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void exhaustedStreamsPlayTheBackupUrl() throws Exception {
		synchronized (server.catalog()) {
			video1().put("tx", V + "3.mp4");
		}
		// Only stream 1 is listed and it never prepares; once it is exhausted, playback depends on
		// the "tx" URL placed in the catalog.
		media(V + "1.mp4", -1);
		media(V + "3.mp4", 0);
		start(intent(1));
		// The backup URL is one of the player's parameters (readExtras); the album's intent has none.
		player.readExtras(Collections.singletonMap("com.torvizo.player.tx_url", "http://api.videoapp.example/api/player?vid=yf001&type=tx"));
		Host.await(() -> players.size() == 1);
		idle(15000);
		Host.await(() -> player.videoView.isPlaying());
		assertEquals(V + "3.mp4", media().getSourceUri().toString());
		// Playing the backup source changes the disclaimer text to the other variant.
		assertEquals(player.getString(R.string.player_settings_disclaimer_tengxun), text(R.id.disclaimer));
	}

	@Test
	public void playErrorShowsTheQrDialogOnceReportsAndClosingClosesThePlayer() throws Exception {
		play();
		// No dialog appears at the moment of the error; it shows up only after the looper has run
		// for 16 s.
		media().invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertNull(ShadowDialog.getLatestDialog());
		idle(16000);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ErrorDialog && dialog.isShowing());
		Host.await(() -> ((ImageView) dialog.findViewById(R.id.erweima)).getDrawable() != null);
		// The error report is sent asynchronously; idle(0) then runs anything it posted before the
		// list is compared.
		Host.await(() -> server.reports.size() > 0);
		idle(0);
		assertEquals(Collections.singletonList("/jspt/shipin/errp?vid=yf001&p=yunfu&pos=101&ver=1.0&qudao=yunfu_tv"), server.reports);
		dialog.findViewById(R.id.close).performClick();
		assertTrue(player.isFinishing());
	}

	@Test
	public void downloadedVideoPlaysTheFileAndAFailureFallsBackToTheStreams() throws Exception {
		// The local copy's name comes from the video id's hash made non-negative, and the player
		// looks for the same name.
		File file = StorageManager.getFile("downloadedVideo", Math.abs("yf001".hashCode()) + ".mp4", RuntimeEnvironment.getApplication());
		// Sixteen bytes are enough for the file to exist. What the player gets from it is the
		// media info registered for its path just below.
		Files.write(file.toPath(), new byte[16]);
		media(file.getAbsolutePath(), 0);
		play();
		assertEquals(file.getAbsolutePath(), media().getSourceUri().toString());
		ConnectivityManager network = player.getSystemService(ConnectivityManager.class);
		NetworkInfo online = network.getActiveNetworkInfo();
		// While a local file is playing, losing the network does not close the player.
		shadowOf(network).setActiveNetworkInfo(null);
		broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		assertFalse(player.isFinishing());
		// The network is restored before the error, so the fallback to the online stream can go
		// ahead.
		shadowOf(network).setActiveNetworkInfo(online);
		media().invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertEquals(player.getString(R.string.local_play_error), ShadowToast.getTextOfLatestToast());
		Host.await(() -> player.videoView.isPlaying());
		assertEquals(V + "1.mp4", media().getSourceUri().toString());
		// Now that a stream is playing, the same lost-network broadcast closes the player.
		shadowOf(network).setActiveNetworkInfo(null);
		broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		assertTrue(player.isFinishing());
	}

	@Test
	public void bufferingShowsTheSpinningImageUntilPlaybackMovesAgain() throws Exception {
		play();
		idle(2000);
		View buffering = player.findViewById(R.id.buffering);
		assertEquals(View.GONE, buffering.getVisibility());
		// The buffering view is checked after 2 s of looper time, not at the moment the event
		// arrives.
		media().invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		idle(2000);
		assertEquals(View.VISIBLE, buffering.getVisibility());
		assertTrue(((AnimationDrawable) player.findViewById(R.id.buffering_spin).getBackground()).isRunning());
		media().invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
		assertEquals(View.GONE, buffering.getVisibility());
	}

	@Test
	public void goodsShowTheRecommendPanelThatSlidesOutAfter10s() throws Exception {
		Intent intent = intent(1);
		start(intent);
		Host.await(() -> player.goodRecmd.getVisibility() == View.VISIBLE);
		// While the goods panel is showing, both pause flags are set.
		assertTrue(player.isMenuPaused && player.isQuitPaused);
		idle(5000);
		// At 5 s the panel has no animation yet; by 11 s it has a slide-out TranslateAnimation.
		assertNull(player.goodRecmd.getAnimation());
		idle(6000);
		assertTrue(player.goodRecmd.getAnimation() instanceof TranslateAnimation);

		// AppConfig fields are static, so this setting applies to the player started on the next
		// line.
		AppConfig.goodSwitch = "off";
		start(intent);
		Host.await(() -> !player.isMenuPaused && player.isQuitPaused);
		assertEquals(View.GONE, player.goodRecmd.getVisibility());
	}

	@Test
	public void screenOffLostNetworkAndHomeCloseThePlayer() throws Exception {
		Intent intent = intent(1);
		start(intent);
		broadcast(Intent.ACTION_SCREEN_OFF);
		assertTrue(player.isFinishing());
		start(intent);
		shadowOf(player.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		assertTrue(player.isFinishing());
		assertEquals(player.getString(R.string.player_network), ShadowToast.getTextOfLatestToast());
		start(intent);
		broadcast(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		assertTrue(player.isFinishing());
	}

	@Test
	public void stoppingWhilePreparingReleasesThePlayer() throws Exception {
		// The source takes 5 s to prepare, so the stop comes while preparation is still pending.
		media(V + "1.mp4", 5000);
		start(intent(1));
		Host.await(() -> players.size() == 1);
		controller.pause().stop();
		// END means the stopped activity released the player, not just stopped it.
		assertEquals(ShadowMediaPlayer.State.END, media().getState());
	}

	@Test
	public void aVideoUnderOneSecondShowsItsProgress() throws Exception {
		// 500 ms of media, shorter than one second.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(V + "1.mp4"), new MediaInfo(500, 0));
		start(intent(1));
		Host.await(() -> player.videoView.isPlaying());
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		idle(0);
		View panel = ReflectionHelpers.getField(player.videoView, "mediaController");
		// The controller panel opens on the center key; for a sub-second video its time reads
		// "00:00".
		assertEquals("00:00", ((TextView) panel.findViewById(R.id.time)).getText().toString());
	}

	@Test
	public void progressSurvivesPauseResumeAndSavedState() throws Exception {
		play();
		idle(5000);
		int position = player.videoView.getCurrentPosition();
		controller.pause();
		idle(3000);
		controller.resume();
		assertTrue(player.videoView.isPlaying());
		// Pause and resume continue from exactly the same position, while the rebuild from saved
		// state below may be off by up to 100 ms.
		assertEquals(position, player.videoView.getCurrentPosition());
		Bundle state = new Bundle();
		controller.saveInstanceState(state);
		// The new controller replaces the fields, so the following checks see the rebuilt
		// activity.
		show(Robolectric.buildActivity(PlayerActivity.class, player.getIntent()).setup(state));
		Host.await(() -> player.videoView.isPlaying());
		assertEquals(position, player.videoView.getCurrentPosition(), 100);
	}

	@Test
	public void playTimeLeavesOutBufferingPausesScrubbingAndBackground() throws Exception {
		play();
		// mark[0] is wall time and mark[1] is play time; assertLeftOut compares how far each has
		// moved.
		long[] mark = { System.currentTimeMillis(), player.getPlayTime() };
		media().invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		Thread.sleep(500);
		media().invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
		assertLeftOut(mark, 500);
		// The first center press pauses and the second resumes, so the 500 ms in between should
		// not be counted.
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		Thread.sleep(500);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertLeftOut(mark, 500);
		// Holding left on the controller panel for 500 ms scrubs, and that time is left out too.
		key(ReflectionHelpers.getField(player.videoView, "mediaController"), KeyEvent.KEYCODE_DPAD_LEFT, 500);
		assertLeftOut(mark, 500);
		controller.pause();
		Thread.sleep(500);
		controller.resume();
		assertLeftOut(mark, 500);
		Thread.sleep(500);
		controller.pause();
		// The last 500 ms were played in the foreground, so nothing should be left out here.
		assertLeftOut(mark, 0);
	}

	/** The wall time since the mark that the play time left out is ms (give or take the work done); the mark moves to now. */
	void assertLeftOut(long[] mark, long ms) {
		long now = System.currentTimeMillis(), played = player.getPlayTime();
		// For example, wall time up 520 ms while play time went up 15 ms gives 505 left out, which
		// passes for 500 because the accepted range is 500 to 799.
		long left = now - mark[0] - (played - mark[1]);
		mark[0] = now;
		mark[1] = played;
		// The 300 ms margin absorbs the time taken by the key dispatch and lifecycle calls
		// themselves.
		assertTrue(left + " ms left out", left >= ms && left < ms + 300);
	}

	@Test
	public void calorieCounterNeverGoesDown() throws Exception {
		play();
		controller.pause();
		Thread.sleep(1500);
		idle(100);
		double before = player.calorieValue;
		controller.resume();
		idle(100);
		// After the 1.5 s paused, the value the formula gives from play time falls more than 0.1
		// below the value shown before resume.
		assertTrue(TimeUtils.toMinutes(player.getPlayTime()) * 0.1355 * 60 < before - 0.1);
		// The counter keeps its earlier value instead of dropping to the lower figure.
		assertEquals(before, player.calorieValue, 0.01);
	}

	@Test
	public void keysToggleChangeTheVolumeAndSeekWithAGrowingStepOnRelease() throws Exception {
		play();
		AudioManager audio = player.getSystemService(AudioManager.class);
		// Volume changes one step per key: from 5, up gives 6 and two downs give 4.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertFalse(player.videoView.isPlaying());
		// Enter resumes playback just as the center key paused it.
		key(KeyEvent.KEYCODE_ENTER);
		assertTrue(player.videoView.isPlaying());

		View panel = ReflectionHelpers.getField(player.videoView, "mediaController");
		SeekBar bar = (SeekBar) panel.findViewById(R.id.mediacontroller_progress);
		// Twenty repeated downs without an up: the growing step gives 17 single steps and 3 double
		// ones, so the bar reads 23 of 1000.
		for (int i = 0; i < 20; i++)
			panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals(17 + 3 * 2, bar.getProgress());
		panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
		idle(0);
		// The seek happens only on release: 23 per mille of 600000 ms is 13800 ms.
		assertEquals(600000 * 23 / 1000, player.videoView.getCurrentPosition(), 100);
		// After the seek the bar is refreshed from the position in whole seconds: 1000 * 13 / 600
		// = 21, using integer division.
		assertEquals(1000 * 13 / 600, bar.getProgress());
		for (int i = 0; i < 10; i++)
			panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
		idle(0);
		// Ten lefts from 21 take off 7 single steps and 3 double ones, leaving 8 per mille, i.e.
		// 4800 ms.
		assertEquals(600000 * (21 - 7 - 3 * 2) / 1000, player.videoView.getCurrentPosition(), 100);
	}
}
