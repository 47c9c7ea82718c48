/*
 * Calls playQrAnimation on the player whenever an animation this listener is attached to ends;
 * start and repeat events are ignored.
 */
package com.lanbezo.yunfu.activity;

import android.view.animation.Animation;

class PlayerAnimationListener implements Animation.AnimationListener {
	final PlayerActivity activity;

	PlayerAnimationListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.playQrAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
