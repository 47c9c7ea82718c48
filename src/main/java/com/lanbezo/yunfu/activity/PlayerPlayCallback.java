/*
 * Handles the pause dialog. Continue resumes playback and restarts the ticker. The other choice
 * shows a toast and starts installing or launching the configured package, closing the player only
 * if the package is already installed.
 */
package com.lanbezo.yunfu.activity;

import android.widget.Toast;

import com.lanbezo.jingshoumei.R;
import com.lanbezo.yunfu.AppInstaller;
import com.lanbezo.yunfu.dialog.PauseDialogCallback;
import com.lanbezo.yunfu.util.PackageUtils;

class PlayerPlayCallback implements PauseDialogCallback {
	final PlayerActivity activity;

	PlayerPlayCallback(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onContinue() {

		activity.resumePlayback();

		activity.startTicker();
	}

	@Override
	public void onMoreSport() {
		Toast.makeText(activity, activity.getString(R.string.opening_ttjs), Toast.LENGTH_SHORT).show();
		AppInstaller.getInstance().installOrLaunch(activity,
				activity.getString(R.string.package_name),
				activity.getString(R.string.package_path), activity.installCallback);
		
		// Checked right after the install or launch request, so a package that is not yet
		// installed leaves the player open.
		if (PackageUtils.isInstalled(activity)) {
			activity.finish();
		}
	}

}
