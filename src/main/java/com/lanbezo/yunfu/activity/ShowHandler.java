package com.lanbezo.yunfu.activity;

import android.os.Message;
import android.widget.Toast;

import com.lanbezo.jingshoumei.R;
import com.lanbezo.yunfu.WeakHandler;
import com.lanbezo.yunfu.data.ApiClient;

/**
 * Weak handler for the splash timer; it does nothing if the activity is gone.
 */
class ShowHandler extends WeakHandler {
	public ShowHandler(ShowActivity activity) {
		super(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		ShowActivity activity = (ShowActivity) reference.get();
		if (activity == null)
			return;

		switch (msg.what) {
		case 320:
			// If the fetch has not finished within 2000 ms, or failed, a toast shows and the album is
			// asked for again and checked 2000 ms later.
			if (ShowActivity.albumInfo != null) {
				activity.startNextActivity(ShowActivity.albumInfo.hasMore,
						ShowActivity.albumInfo.pos, ShowActivity.albumInfo.type,
						ShowActivity.albumInfo.title, AlbumDetailsActivity.class);
				activity.finish();
			} else {
				Toast.makeText(activity,activity.getString(R.string.onloadfailure),
						Toast.LENGTH_SHORT).show();
				ApiClient.getInstance().fetchCategoryApps(activity, new ShowDataCallback(activity));
				sendEmptyMessageDelayed(320, 2000L);
			}
			break;
		}
	}
}
