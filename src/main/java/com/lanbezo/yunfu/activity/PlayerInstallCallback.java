/*
 * Handles install results in the player, logging its own analytics event for each of codes 1, 2
 * and 3. Result 1 also launches the package and closes the player, result 2 closes it, and result
 * 3 leaves it open.
 */
package com.lanbezo.yunfu.activity;

import com.lanbezo.jingshoumei.R;
import com.lanbezo.yunfu.AppInstaller;
import com.lanbezo.yunfu.InstallCallback;

class PlayerInstallCallback implements InstallCallback {
	final PlayerActivity activity;

	PlayerInstallCallback(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int result) {
		switch (result) {
		case 1:

			com.umeng.analytics.MobclickAgent.onEvent(activity, "adb_install_success");

			AppInstaller.getInstance().launchApp(activity,
					activity.getString(R.string.package_name));
			activity.finish();
			break;

		case 2:
			com.umeng.analytics.MobclickAgent.onEvent(activity, "install_system_ui");

			activity.finish();
			break;

		case 3:

			com.umeng.analytics.MobclickAgent.onEvent(activity, "install_failed");
			break;

		default:
			break;
		}
	}
}
