package com.lanbezo.stub;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbezo.yunfu.activity.AlbumDetailsActivity;
import com.lanbezo.yunfu.activity.ShowActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of the Start command: starts the server stand-in, then runs the app in Robolectric
 * as Android does (MyApplication from the manifest, then the launcher ShowActivity), lets the 2 s
 * splash run out, follows its intent to AlbumDetailsActivity and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	static void run(long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}

	@Test
	public void start() throws Exception {
		ApiServer.start();
		ShowActivity show = Robolectric.buildActivity(ShowActivity.class).setup().get();
		run(1500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(show).getNextStartedActivity();
		if (next == null)
			throw new AssertionError("the splash opened nothing");
		System.out.println("splash opened " + next.getComponent().getClassName());
		AlbumDetailsActivity album = Robolectric.buildActivity(AlbumDetailsActivity.class, next).setup().get();
		run(1500);
		System.out.println("album screen:");
		print(album.getWindow().getDecorView(), "  ");
	}
}
