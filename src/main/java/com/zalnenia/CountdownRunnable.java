/*
 * Performs one countdown tick on the layout. CountdownTask posts it to uiHandler.
 */
package com.zalnenia;

final class CountdownRunnable implements Runnable {
	private CountdownTask task;
	CountdownRunnable(CountdownTask countdownTask) {
		this.task = countdownTask;
	}

	@Override
	public final void run() {
		task.adLayout.tickCountdown();
	}
}
