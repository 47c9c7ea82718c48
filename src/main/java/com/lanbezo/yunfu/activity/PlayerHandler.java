package com.lanbezo.yunfu.activity;

import android.os.Message;

import com.lanbezo.yunfu.WeakHandler;

/**
 * Holds the activity weakly; messages that arrive after the activity is collected are dropped.
 */
class PlayerHandler extends WeakHandler {
	public PlayerHandler(PlayerActivity activity) {
		super(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		PlayerActivity activity = (PlayerActivity) reference.get();
		if (activity == null)
			return;

		switch (msg.what) {
		// 304 slides out the recommend panel, 296 closes the download finished dialog, and 295 closes
		// the download dialog.
		case 304:
			activity.slideOutRecommend();
			break;
		case 296:
			if (activity.loadedDialog != null) {
				activity.loadedDialog.hide();
				// Cleared so a repeated 296 message does not dismiss the same dialog twice.
				activity.loadedDialog = null;
			}
			break;
		case 295:
			if(activity.downloadDialog != null)
			activity.downloadDialog.hide();
			break;
		}
	}
}
