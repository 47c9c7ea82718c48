/*
 * Maps a status code and response onto UpdateConfig.statusListener. checkUpdate creates it with
 * the context and the progress flag so that code 0 can open UpdateActivity with that response and
 * flag.
 */
package com.lanbezo.update;

import android.content.Context;
import android.util.Log;
import com.umeng.update.l;
import com.umeng.update.p;

final class UpdateResponseListener implements l
{
	final Context context;
	final boolean showProgress;
	
	UpdateResponseListener(Context context, boolean showProgress)
	{
		super();
		this.context = context;
		this.showProgress = showProgress;
	}

	@Override
	public void a(int statusCode, p response)
	{
		// Any code outside 0 to 3 matches no case and is ignored. Only case 0 uses the response.
		switch (statusCode)
		{
		case 0: // has update
			Log.i("mandy", "UpdateStatus.Yes: // has update");
			// The dialog is started before the listener is told, so the activity opens even when
			// no statusListener is set.
			UpdateConfig.startUpdateActivity(context, response, showProgress);
			if (UpdateConfig.statusListener != null)
			{
				UpdateConfig.statusListener.onUpdateAvailable();
			}
			break;
		case 1: // has no update
			Log.i("mandy", "UpdateStatus.No: // has no update");
			if (UpdateConfig.statusListener != null)
			{
				UpdateConfig.statusListener.onNoUpdate();
			}
			break;
		case 2: // none wifi
			Log.i("mandy", "UpdateStatus.NoneWifi: // none wifi");
			if (UpdateConfig.statusListener != null)
			{
				UpdateConfig.statusListener.onNoWifi();
			}
			break;
		case 3: // time out
			Log.i("mandy", "UpdateStatus.Timeout: // time out");
			if (UpdateConfig.statusListener != null)
			{
				UpdateConfig.statusListener.onTimeout();
			}
			break;
		}
	}
}
