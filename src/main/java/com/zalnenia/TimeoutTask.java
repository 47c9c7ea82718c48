/*
 * Runs on the timeout Timer's thread and posts TimeoutRunnable to uiHandler, so the timeout close
 * runs on that handler's thread.
 */
package com.zalnenia;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {
	AdLayout adLayout;

	TimeoutTask(AdLayout adLayout) {
		this.adLayout = adLayout;
	}
	
	@Override
	public final void run() {
		adLayout.uiHandler.post(new TimeoutRunnable(this));
	}
}
