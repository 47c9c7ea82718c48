/*
 * Connects the b callbacks to the dialog and to UpdateConfig.progressListener. a() only reports
 * onStart, a(int) moves the progress bar and then forwards the value, and a(int, String) closes
 * the activity and reports onFailed, ignoring the status and message.
 */
package com.lanbezo.update;

import com.umeng.update.b;

class UpdateDownloadListener implements b
{
	final UpdateActivity activity;
	UpdateDownloadListener(UpdateActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void a()
	{
		if (UpdateConfig.progressListener != null)
		{
			UpdateConfig.progressListener.onStart();
		}
	}

	@Override
	public void a(int progress)
	{
		activity.updateProgress(progress);
		if (UpdateConfig.progressListener != null)
		{
			UpdateConfig.progressListener.onProgress(progress);
		}
	}
	
	@Override
	public void a(int status, String message)
	{
		activity.finish();
		if (UpdateConfig.progressListener != null)
		{
			UpdateConfig.progressListener.onFailed();
		}
	}
}
