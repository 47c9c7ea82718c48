/*
 * Tests what happens when a playing video is paused or left, across two kinds of UI: full screens
 * (pause, quit and goods details) when goods are on, and overlays added to the window manager as
 * TYPE_SYSTEM_ALERT views when the config turns goods and the app image off. play() follows the
 * album's second slot into PlayerActivity, fires the fake surface callbacks and waits until the
 * 600 s media entry registered for the video URL plays; overlays() and click() then find and drive
 * the newest overlay. config and noGoods edit the app's config on the server before play, while
 * the tests set AppConfig switches directly where a change must apply mid-test. The last tests
 * schedule a media error to check the QR-code error dialog.
 */
package com.lanbezo.yunfu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbezo.jingshoumei.R;
import com.lanbezo.stub.ApiServer;
import com.lanbezo.yunfu.Host;
import com.lanbezo.yunfu.service.DownloadVideoService;
import com.lanbezo.yunfu.util.AppConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

/** Pausing and leaving a video: pause and quit overlays and screens, goods, error dialog. */
@RunWith(RobolectricTestRunner.class)
public class PauseQuitTest {

	ApiServer server;
	Application app = RuntimeEnvironment.getApplication();
	ActivityController<PlayerActivity> controller;
	/**
	 * 600000 ms duration and no preparation delay; the field is shared so playError can schedule
	 * an error on it before play.
	 */
	ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(600000, 0);

	@Before
	public void fresh() throws Exception {
		server = Host.server();
		synchronized (server.catalog()) {
			// No newer version, so no update screen starts among the ones these tests follow.
			server.catalog().getJSONObject("latest").put("version_code", 1);
		}
		ShowActivity.albumInfo = null;
		AppConfig.closeImage = null;
		// The shadow media player plays only data sources given media info, so the video URL is
		// registered here.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://api.videoapp.example/files/video/v1.mp4"), media);
		// Binding to DownloadVideoService reaches a real service's binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadVideoService.class),
				Robolectric.setupService(DownloadVideoService.class).onBind(null));
	}

	/** Sets (or with null removes) a value of the app's config on the server. */
	void config(String key, String value) throws Exception {
		synchronized (server.catalog()) {
			server.catalog().getJSONObject("apps").getJSONObject("yunfu").getJSONObject("config").put(key, value);
		}
	}

	/** Goods and app image off (no pause flags), tvjs_switch as given. */
	void noGoods(String tvjs) throws Exception {
		config("good_switch", "off");
		config("app_switch", "off");
		config("tvjs_switch", tvjs);
	}

	/** Opens the first video as the album screen does, creates its surface and waits until it plays. */
	PlayerActivity play() throws Exception {
		AlbumDetailsActivity album = SplashAlbumTest.openAlbum();
		((ViewGroup) album.findViewById(R.id.wukongLayout)).getChildAt(1).performClick();
		// The controller is kept so a test can later pause the activity through its lifecycle.
		controller = Robolectric.buildActivity(PlayerActivity.class, shadowOf(album).getNextStartedActivity()).setup();
		final PlayerActivity player = controller.get();
		// The fake surface holder never creates a surface itself, so surfaceCreated is fired on
		// each registered callback to let the video start.
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(player.videoView)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		Host.await(() -> player.videoView.isPlaying());
		return player;
	}

	static KeyEvent down(int code) {
		// Only the down event is sent; the player acts on it without a matching up event.
		return new KeyEvent(KeyEvent.ACTION_DOWN, code);
	}

	static void pause(PlayerActivity player) {
		// DPAD_CENTER on a playing video pauses it.
		player.dispatchKeyEvent(down(KeyEvent.KEYCODE_DPAD_CENTER));
		assertFalse(player.videoView.isPlaying());
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Fails when the next started activity is of another type, then builds the one expected.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The system alert windows added through the window manager. */
	List<View> overlays() {
		List<View> found = new ArrayList<View>();
		// Only TYPE_SYSTEM_ALERT windows count as overlays; other views the window manager holds
		// are skipped.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews())
			if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
				found.add(view);
		return found;
	}

	View click(int id) {
		// The most recently added overlay is taken as the one on top.
		View overlay = overlays().get(overlays().size() - 1);
		overlay.findViewById(id).performClick();
		return overlay;
	}

	/** True once the view shows a bitmap this wide: 16 px for the server's pictures. */
	static boolean loaded(View view, int width) {
		// The width tells the server's 16 px pictures from the bundled 32 px QR code in playError.
		return ((ImageView) view).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getWidth() == width;
	}

	@Test
	public void pauseAndMenuWithGoodsOpenPauseScreenWithGoodsRow() throws Exception {
		final PlayerActivity player = play();
		// The pause key is sent only once the player has set isQuitPaused.
		Host.await(() -> player.isQuitPaused);
		pause(player);
		final PauseActivity pause = next(player, PauseActivity.class);
		assertEquals("yf001", pause.getIntent().getStringExtra("vid"));
		// Waits for two goods rows with the second row's picture loaded; its price shows as
		// "29.00".
		Host.await(() -> pause.goodsList.getChildCount() == 2 && loaded(pause.goodsList.getChildAt(1).findViewById(R.id.goods_pic), 16));
		assertEquals("29.00", ((TextView) pause.goodsList.getChildAt(1).findViewById(R.id.goods_price)).getText().toString());
		// The first goods row takes the focus, and the app icon stays hidden while goods show.
		assertTrue(pause.goodsList.getChildAt(0).isFocused());
		assertEquals(View.GONE, pause.appIcon.getVisibility());
		pause.goodsList.getChildAt(0).performClick();
		final GoodDetailsActivity details = next(pause, GoodDetailsActivity.class);
		Host.await(() -> loaded(details.findViewById(R.id.activity_goods_details_pic), 16)
				&& loaded(details.findViewById(R.id.activity_goods_details_source_pic), 16));
		// The source line is the goods_details_source string formatted with "Shop" in both places.
		assertEquals(details.getString(R.string.goods_details_source, "Shop", "Shop"),
				((TextView) details.findViewById(R.id.activity_goods_details_source)).getText().toString());
		details.findViewById(R.id.activity_goods_details_btn).performClick();
		assertTrue(details.isFinishing());
		pause.findViewById(R.id.activity_pause_btn).performClick();
		assertTrue(pause.isFinishing());

		// Menu on the player also opens the pause screen for the same video.
		player.dispatchKeyEvent(down(KeyEvent.KEYCODE_MENU));
		assertEquals("yf001", next(player, PauseActivity.class).getIntent().getStringExtra("vid"));
		// With isMenuPaused set back to false, the next Menu starts no screen.
		player.isMenuPaused = false;
		player.dispatchKeyEvent(down(KeyEvent.KEYCODE_MENU));
		assertNull(shadowOf(player).getNextStartedActivity());
	}

	@Test
	public void quitWithGoodsOpensQuitScreenThatReturnsContinueOrQuit() throws Exception {
		final PlayerActivity player = play();
		Host.await(() -> player.isQuitPaused);
		// Round one continues with result 1; round two quits with RESULT_CANCELED, which alone
		// finishes the player.
		for (int result : new int[] { 1, Activity.RESULT_CANCELED }) {
			player.onBackPressed();
			// The request intent is peeked before next() consumes it, as receiveResult needs it.
			Intent intent = shadowOf(player).peekNextStartedActivityForResult().intent;
			final QuitVideoActivity quit = next(player, QuitVideoActivity.class);
			assertEquals("yf001", quit.getIntent().getStringExtra("vid"));
			Host.await(() -> quit.goodsList.getChildCount() == 2);
			assertTrue(quit.goodsList.getChildAt(0).isFocused());
			// Back on the quit screen is ignored, so only the two buttons end it.
			quit.onBackPressed();
			assertFalse(quit.isFinishing());
			quit.findViewById(result == 1 ? R.id.activity_quit_video_continue : R.id.activity_quit_video_quit).performClick();
			assertEquals(result, shadowOf(quit).getResultCode());
			shadowOf(player).receiveResult(intent, result, null);
			assertEquals(result == Activity.RESULT_CANCELED, player.isFinishing());
		}
	}

	/** Both goods screens: without goods the app image if app_switch is on; nothing on a failed fetch. */
	@Test
	public void goodsScreensShowAppImageOrNothing() throws Exception {
		for (Class<? extends Activity> type : new Class[] { PauseActivity.class, QuitVideoActivity.class }) {
			// Each case is vid, app_switch, expected: yf002 with the switch on shows the 16 px app
			// image, with it off shows nothing, and yf001 with goods removed from the catalog
			// shows nothing after the failed fetch.
			String[][] cases = { { "yf002", "on", "app" }, { "yf002", "off", "none" }, { "yf001", "on", "fail" } };
			for (String[] c : cases) {
				// Switches are set on the static AppConfig before each screen is built.
				AppConfig.goodSwitch = "on";
				AppConfig.appSwitch = c[1];
				if (c[2].equals("fail"))
					synchronized (server.catalog()) {
						server.catalog().remove("goods");
					}
				Activity screen = Robolectric.buildActivity(type, new Intent(app, type).putExtra("vid", c[0])).setup().get();
				boolean paused = type == PauseActivity.class;
				View goods = screen.findViewById(paused ? R.id.activity_pause_goods : R.id.activity_quit_video_goods);
				View image = screen.findViewById(paused ? R.id.activity_pause_app : R.id.activity_quit_video_app);
				// In every case the goods row ends up hidden; the "app" case also waits for the
				// image to load.
				Host.await(() -> goods.getVisibility() == View.GONE && (!c[2].equals("app") || loaded(image, 16)));
				assertEquals(c[2].equals("app") ? View.VISIBLE : View.GONE, image.getVisibility());
				// Restores the server catalog, including removed goods, before the next case.
				server.reset();
			}
		}
	}

	/** PauseDialog with tvjs_switch on, else PauseImageDialog; continue and Back resume; pausing the player hides them. */
	@Test
	public void pauseOverlaysResumeOnContinueOrBack() throws Exception {
		noGoods("on");
		PlayerActivity player = play();
		for (String tvjs : new String[] { "on", "off" }) {
			// The switch flips between rounds; with "on" the overlay carries the more-sport
			// button.
			AppConfig.tvjsSwitch = tvjs;
			pause(player);
			assertNull(shadowOf(player).getNextStartedActivity());
			// The progress ticker is stopped while paused and posted again after continue.
			assertFalse(player.handler.hasCallbacks(player.progressTicker));
			// click returns the overlay it clicked, whose more-sport button shows which overlay
			// kind it was.
			assertEquals(tvjs.equals("on"), click(R.id.dialog_pause_btn).findViewById(R.id.dialog_btn_more_sport) != null);
			assertEquals(0, overlays().size());
			assertTrue(player.videoView.isPlaying());
			assertTrue(player.handler.hasCallbacks(player.progressTicker));
			pause(player);
			// Back goes to the overlay's layout, or to the continue button that takes the focus.
			View overlay = overlays().get(0);
			(tvjs.equals("on") ? overlay : overlay.findViewById(R.id.dialog_pause_btn)).dispatchKeyEvent(down(KeyEvent.KEYCODE_BACK));
			assertEquals(0, overlays().size());
			assertTrue(player.videoView.isPlaying());
		}
		// Back while paused adds the quit overlay on top of the pause overlay, making two; pausing
		// the activity removes both.
		pause(player);
		player.onBackPressed();
		assertEquals(2, overlays().size());
		controller.pause();
		assertEquals(0, overlays().size());
	}

	/** QuitVideoDialog with tvjs_switch on, else QuitVideoImageDialog: Back hides, continue, quit closes the player. */
	@Test
	public void quitOverlaysHideOnBackResumeOrQuit() throws Exception {
		noGoods("on");
		PlayerActivity player = play();
		for (String tvjs : new String[] { "off", "on" }) {
			AppConfig.tvjsSwitch = tvjs;
			// Back on a playing video shows a quit overlay that Back alone hides.
			player.onBackPressed();
			overlays().get(0).dispatchKeyEvent(down(KeyEvent.KEYCODE_BACK));
			assertEquals(0, overlays().size());
			// Paused and then Back gives two overlays; continue on the top quit overlay resumes
			// playback, and the pause overlay's button then removes the last one.
			pause(player);
			player.onBackPressed();
			assertEquals(tvjs.equals("on"), click(R.id.dialog_quitVideo_continue).findViewById(R.id.dialog_btn_more_sport) != null);
			assertTrue(player.videoView.isPlaying());
			click(R.id.dialog_pause_btn);
			assertEquals(0, overlays().size());
			assertFalse(player.isFinishing());
		}
		player.onBackPressed();
		View quit = click(R.id.dialog_quitVideo_quit);
		// The quit overlay carries no window animation.
		assertEquals(0, ((WindowManager.LayoutParams) quit.getLayoutParams()).windowAnimations);
		assertEquals(0, overlays().size());
		assertTrue(player.isFinishing());
	}

	/** More sport on the pause and the quit overlay opens the companion app at most once in 10 s. */
	@Test
	public void moreSportOpensCompanionOnceInTenSeconds() throws Exception {
		noGoods("on");
		// A launcher activity for the companion package, so more sport can open it.
		ComponentName main = new ComponentName("com.lanbezo.ttjs", "com.lanbezo.ttjs.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		packages.addActivityIfNotPresent(main);
		packages.addIntentFilterForActivity(main, filter);
		PlayerActivity player = play();
		pause(player);
		View pause = overlays().get(0);
		player.onBackPressed();
		View quit = overlays().get(1);
		// Within a round each overlay's first click opens the companion and an immediate second
		// click only shows the opening toast; the 10001 ms wall-clock sleep before round two
		// outlasts the ten-second window.
		for (int round = 0; round < 2; round++) {
			if (round == 1)
				Thread.sleep(10001);
			for (View dialog : new View[] { pause, quit }) {
				dialog.findViewById(R.id.dialog_btn_more_sport).performClick();
				assertEquals(main, shadowOf(player).getNextStartedActivity().getComponent());
				dialog.findViewById(R.id.dialog_btn_more_sport).performClick();
				assertNull(shadowOf(player).getNextStartedActivity());
				assertEquals(player.getString(R.string.opening_ttjs2), ShadowToast.getTextOfLatestToast());
			}
			// After each round only the quit overlay is left and the player is finishing.
			assertEquals(quit, overlays().get(0));
			assertEquals(1, overlays().size());
			assertTrue(player.isFinishing());
		}
	}

	/** A play error shows the config's QR code; the close button closes the dialog and the player. */
	@Test
	public void playErrorShowsQrDialogThatClosesPlayer() throws Exception {
		// 16 px: the QR code from the server's config.
		playError(16, false);
	}

	/** Without erweima in the config the bundled QR code shows; Back closes the dialog and the player. */
	@Test
	public void playErrorDialogFallsBackToBundledQrAndBackClosesPlayer() throws Exception {
		config("erweima", null);
		// 32 px: the bundled QR code shown once erweima is removed from the config.
		playError(32, true);
	}

	void playError(final int width, boolean back) throws Exception {
		// Error code 100 with extra 0 at 1000 ms of playback; the two seconds of looper time below
		// pass that point.
		media.scheduleErrorAtOffset(1000, 100, 0);
		PlayerActivity player = play();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The error dialog is the latest dialog shown once the error has fired.
		final Dialog dialog = ShadowDialog.getLatestDialog();
		Host.await(() -> loaded(dialog.findViewById(R.id.erweima), width));
		if (back)
			dialog.onBackPressed();
		else
			dialog.findViewById(R.id.close).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(player.isFinishing());
	}
}
