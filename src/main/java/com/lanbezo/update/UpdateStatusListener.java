/*
 * Hooks set in UpdateConfig.statusListener. UpdateResponseListener calls one of them for each
 * status code from 0 to 3.
 */
package com.lanbezo.update;

public interface UpdateStatusListener
{
	public void onUpdateAvailable();
	public void onNoUpdate();
	public void onNoWifi();
	public void onTimeout();
}
