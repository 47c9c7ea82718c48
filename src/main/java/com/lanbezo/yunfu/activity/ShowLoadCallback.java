package com.lanbezo.yunfu.activity;

import android.widget.Toast;

import com.zalnenia.OnLauncherStatusChangedListener;
import com.lanbezo.jingshoumei.R;

/**
 * When the ad finishes, opens the album screen if the album info has arrived; otherwise it shows a
 * toast and leaves it to the splash timer's checks.
 */
class ShowLoadCallback implements OnLauncherStatusChangedListener {
	final ShowActivity activity;

	ShowLoadCallback(ShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStatusChanged(int resCode) {
		// The check matters because the album fetch may finish after the ad; resCode is not used.
		if (ShowActivity.albumInfo != null) {
			activity.startNextActivity(ShowActivity.albumInfo.hasMore,
					ShowActivity.albumInfo.pos, ShowActivity.albumInfo.type,
					ShowActivity.albumInfo.title, AlbumDetailsActivity.class);
			activity.finish();
		} else {
			Toast.makeText(activity,activity.getString(R.string.onloadfailure), Toast.LENGTH_SHORT).show();
			activity.scheduleFinish();
		}
	}
}
