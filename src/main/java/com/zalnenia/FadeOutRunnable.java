/*
 * Runs one second after the launcher page reports loaded and does nothing once the ad has closed.
 * Otherwise it fades the splash out over one second, starts the countdown with an immediate tick
 * and one per second after that, and enables the detail button.
 */
package com.zalnenia;

import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;

final class FadeOutRunnable implements Runnable {
	private AdLayout adLayout;
	FadeOutRunnable(AdLayout adLayout) {
		this.adLayout = adLayout;
	}

	@Override
	public final void run() {
		if (!this.adLayout.finished) {
			final AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
			anim.setDuration(1000); // in ms
			adLayout.splashImage.startAnimation(anim);
			adLayout.countdownTimer.schedule(adLayout.countdownTask, 0, 1000);
			adLayout.splashImage.setVisibility(View.INVISIBLE);
			adLayout.detailButton.setEnabled(true);
			Log.i("loading", "加载结束.....");
		}
	}
}
