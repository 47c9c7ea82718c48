package com.zalnenia;

/**
 * Told the final status of a launch: the code AdxLauncher.release passes, or 6 when a launch is
 * already running.
 */
public interface OnLauncherStatusChangedListener {
	public void onStatusChanged(int status);
}
