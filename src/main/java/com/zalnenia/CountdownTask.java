/*
 * Runs each second on the countdown Timer's thread and posts a tick to uiHandler, where the views
 * can be changed.
 */
package com.zalnenia;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
	AdLayout adLayout;
	CountdownTask(AdLayout adLayout) {
		this.adLayout = adLayout;
	}

	@Override
	public final void run() {
		adLayout.uiHandler.post(new CountdownRunnable(this));
	}
}
