/*
 * Optional hooks set in UpdateConfig.progressListener. UpdateDownloadListener calls them when the
 * download starts, advances or fails.
 */
package com.lanbezo.update;

public interface UpdateProgressListener
{
	public void onStart();
	public void onProgress(int progress);
	public void onFailed();
}
