/*
 * Checks that the running application is MyApplication and reports the name yunfu, and that
 * ShowActivity after setup shows the poster drawable as the background of its img view.
 */
package com.lanbezo.yunfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.lanbezo.jingshoumei.R;
import com.lanbezo.yunfu.activity.ShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherStartsOnTheApplicationAndShowsThePoster() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		assertEquals("yunfu", MyApplication.getAppName(RuntimeEnvironment.getApplication()));
		ShowActivity show = Robolectric.buildActivity(ShowActivity.class).setup().get();
		ImageView img = (ImageView) show.findViewById(R.id.img);
		// The shadow reports which resource the background drawable was created from.
		assertEquals(R.drawable.poster, shadowOf(img.getBackground()).getCreatedFromResId());
	}
}
