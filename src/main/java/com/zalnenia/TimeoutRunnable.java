package com.zalnenia;

/**
 * Closes the ad when loading took too long.
 */
final class TimeoutRunnable implements Runnable {
	TimeoutRunnable(TimeoutTask timeoutTask) {
		this.task  = timeoutTask;
	}

	private TimeoutTask task;

	@Override
	public final void run() {
		// Reason 5 marks a load timeout; closeAd already cancels this timer as well.
		task.adLayout.closeAd(5);
		task.adLayout.timeoutTimer.cancel();
	}
}
