/*
 * Reacts to install results for the album screen by logging a separate analytics event for each of
 * result codes 1, 2 and 3; result 1 also launches the package named in resources.
 */
package com.lanbezo.yunfu.activity;

import com.lanbezo.jingshoumei.R;
import com.lanbezo.yunfu.AppInstaller;
import com.lanbezo.yunfu.InstallCallback;

class AlbumInstallCallback implements InstallCallback {
	final AlbumDetailsActivity activity;

	AlbumInstallCallback(AlbumDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int result) {
		switch (result) {
		case 1:
			// The launch happens only while the album screen is resumed; the success event is
			// logged either way.
			if (activity.isResumed) {
				AppInstaller.getInstance().launchApp(
						activity,
						activity.getString(R.string.package_name));
			}
			com.umeng.analytics.MobclickAgent.onEvent(activity, "v3_adb_install_success");
			break;

		case 2:
			com.umeng.analytics.MobclickAgent.onEvent(activity, "v3_install_system_ui");
			break;

		case 3:
			com.umeng.analytics.MobclickAgent.onEvent(activity, "install_failed");
			break;

		default:
			break;
		}
	}
}
