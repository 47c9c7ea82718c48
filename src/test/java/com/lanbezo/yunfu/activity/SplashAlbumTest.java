/*
 * Runs the app's start sequence under Robolectric: ShowActivity loads the catalog, stores its
 * config and after a two-second delay starts AlbumDetailsActivity, which lists the album's videos
 * and confirms before quitting. openAlbum follows that whole path and returns the loaded album
 * screen; PlayerActivityTest and VideoDownloadTest also use it. Tests edit the server's catalog
 * under its lock to make loading fail, and texts collects the visible text of a view tree so that
 * screens can be checked by their contents.
 */
package com.lanbezo.yunfu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbezo.jingshoumei.R;
import com.lanbezo.stub.ApiServer;
import com.lanbezo.yunfu.Host;
import com.lanbezo.yunfu.util.AppConfig;
import com.lanbezo.yunfu.view.WukongHorizontalLinearLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Start, splash, album screen and quit confirm against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashAlbumTest {

	ApiServer server;

	@Before
	public void fresh() throws Exception {
		server = Host.server();
		// openAlbum waits for both statics to become non-null, so they are cleared before each
		// test.
		ShowActivity.albumInfo = null;
		AppConfig.closeImage = null;
	}

	/** Runs the splash as the launcher starts it and returns the album screen it opens. */
	static AlbumDetailsActivity openAlbum() throws Exception {
		final ShowActivity show = Robolectric.buildActivity(ShowActivity.class).setup().get();
		// The album info and close image arrive asynchronously; the 2 s of looper time that
		// follows runs the splash's delayed start.
		Host.await(() -> ShowActivity.albumInfo != null && AppConfig.closeImage != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(show).getNextStartedActivity();
		assertEquals(AlbumDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(show.isFinishing());
		final AlbumDetailsActivity album = Robolectric.buildActivity(AlbumDetailsActivity.class, next).setup().get();
		// The album has finished loading once its progress bar is gone.
		Host.await(() -> album.findViewById(R.id.wukongProgressBar).getVisibility() == View.GONE);
		return album;
	}

	/**
	 * Depth-first, in child order. Only each view's own visibility is checked, so a visible
	 * TextView under a gone parent is still collected.
	 */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}

	@Test
	public void splashSavesTheConfigAndOpensTheAlbumAfterTwoSeconds() throws Exception {
		AlbumDetailsActivity album = openAlbum();
		SharedPreferences config = album.getSharedPreferences("config", 0);
		assertEquals("http://api.videoapp.example/files/img/start.png", config.getString("qidongtu", null));
		assertEquals("img", config.getString("start_img_type", null));
		assertEquals("101", album.getIntent().getStringExtra("pos"));
		assertEquals("Yoga for Beginners", album.getIntent().getStringExtra("name"));
	}

	@Test
	public void splashWithoutCategoryToastsAndOpensTheAlbumOnceItComes() throws Exception {
		Object category;
		synchronized (server.catalog()) {
			// The removed category is kept so it can be put back further down.
			category = server.catalog().getJSONObject("apps").getJSONObject("yunfu").remove("category");
		}
		ShowActivity show = Robolectric.buildActivity(ShowActivity.class).setup().get();
		Host.await(() -> AppConfig.closeImage != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Without a category the splash stays put: it starts nothing after 2 s and shows the
		// load-failure toast.
		assertNull(shadowOf(show).getNextStartedActivity());
		assertEquals(show.getString(R.string.onloadfailure), ShadowToast.getTextOfLatestToast());
		synchronized (server.catalog()) {
			server.catalog().getJSONObject("apps").getJSONObject("yunfu").put("category", category);
		}
		// With the category back, further looper time lets the splash load again and then open the
		// album after its own 2 s delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Host.await(() -> ShowActivity.albumInfo != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(AlbumDetailsActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void albumThatFailsToLoadHidesTheLoadingAndToasts() throws Exception {
		// An album position that the album screen fails to load.
		Intent intent = new Intent().putExtra("pos", "999");
		AlbumDetailsActivity album = Robolectric.buildActivity(AlbumDetailsActivity.class, intent).setup().get();
		Host.await(() -> album.findViewById(R.id.wukongProgressBar).getVisibility() == View.GONE);
		assertEquals(album.getString(R.string.onloadfailure), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void albumShowsTheVideosWithHeaderIntroAndMenuLines() throws Exception {
		AlbumDetailsActivity album = openAlbum();
		WukongHorizontalLinearLayout row = (WukongHorizontalLinearLayout) album.findViewById(R.id.wukongLayout);
		// Child 0 is the header with the recommendation title; children 1 and 2 are the videos.
		assertEquals(4, row.getChildCount());
		assertTrue(texts(row.getChildAt(0)).contains(album.getString(R.string.tuijian_title)));
		assertTrue(texts(row.getChildAt(1)).contains("Morning Stretch"));
		assertTrue(texts(row.getChildAt(1)).contains(album.getString(R.string.video_playedCount, "25341")));
		assertTrue(texts(row.getChildAt(2)).contains("Balance Basics"));
		// The second video shows only its name, with no played count.
		assertEquals(1, texts(row.getChildAt(2)).size());
		// Focus starts on the header, either on the view itself or on one of its children.
		assertTrue(row.getChildAt(0).hasFocus() || row.getChildAt(0).isFocused());
		List<String> screen = texts(album.findViewById(R.id.activity));
		assertTrue(screen.contains("Yoga for Beginners"));
		assertTrue(screen.contains(album.getString(R.string.qq, "800012345")));
		assertTrue(screen.contains(album.getString(R.string.versionname, "1.0")));
		assertTrue(((TextView) album.findViewById(R.id.album_details_jianjie)).getText().toString()
				.startsWith("Three short sessions"));

		row.getChildAt(1).performClick();
		Intent play = shadowOf(album).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
	}

	@Test
	public void backAsksToQuitAndConfirmingClosesTheAlbum() throws Exception {
		AlbumDetailsActivity album = openAlbum();
		album.onBackPressed();
		Intent quit = shadowOf(album).getNextStartedActivity();
		assertEquals(QuitConfirmActivity2.class.getName(), quit.getComponent().getClassName());
		QuitConfirmActivity2 confirm = Robolectric.buildActivity(QuitConfirmActivity2.class, quit).setup().get();
		// The mask button closes the confirm screen; its result is then handed back to the album
		// by hand, since the two activities are not linked.
		confirm.findViewById(R.id.btn_mask).performClick();
		assertTrue(confirm.isFinishing());
		shadowOf(album).receiveResult(quit, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
		assertTrue(album.isFinishing());

		// AppConfig fields are static; with this switch off, back opens the other confirm screen
		// instead.
		AppConfig.recommendSwitch = "off";
		album.onBackPressed();
		assertEquals(QuitConfirmActivity.class.getName(),
				shadowOf(album).getNextStartedActivity().getComponent().getClassName());
	}
}
