/*
 * Finishes the player activity whenever its error dialog is dismissed; no other dialog outcome is
 * handled.
 */
package com.lanbezo.yunfu.activity;

import com.lanbezo.yunfu.dialog.ErrorDialogCallback;

class PlayerFinishCallback implements ErrorDialogCallback {
	final PlayerActivity activity;

	PlayerFinishCallback(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.finish();
	}
}
