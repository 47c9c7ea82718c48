/*
 * Answers the quit-video dialog for the player. Continue resumes playback and restarts the ticker,
 * quit finishes the player, and the third choice installs or launches the package named in
 * resources.
 */
package com.lanbezo.yunfu.activity;

import android.widget.Toast;

import com.lanbezo.jingshoumei.R;
import com.lanbezo.yunfu.AppInstaller;
import com.lanbezo.yunfu.dialog.QuitVideoCallback;
import com.lanbezo.yunfu.util.PackageUtils;

class PlayerActionCallback implements QuitVideoCallback {
	final PlayerActivity activity;

	PlayerActionCallback(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onContinue() {

		// Without a video view there is nothing to resume, so the ticker is not restarted either.
		if (activity.videoView != null) {
			activity.resumePlayback();
			activity.startTicker();
		}
	}

	@Override
	public void onQuit() {
		activity.finish();
	}

	@Override
	public void onMoreSport() {
		Toast.makeText(activity, activity.getString(R.string.opening_ttjs), Toast.LENGTH_SHORT).show();
		AppInstaller.getInstance().installOrLaunch(activity,
				activity.getString(R.string.package_name),
				activity.getString(R.string.package_path),
				activity.installCallback);
		
		// The player closes only if the package is already installed; otherwise it stays open and
		// installCallback receives the result.
		if (PackageUtils.isInstalled(activity)) {
			activity.finish();
		}
	}
}
