/*
 * Turns the album details reply into the album screen's state and views. The parsed model and its
 * item list are stored in fields on the activity, so the adapter and any later activity code read
 * the same objects; this callback writes those fields directly.
 */
package com.lanbezo.yunfu.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbezo.jingshoumei.R;
import com.lanbezo.yunfu.adapter.AlbumAdapter;
import com.lanbezo.yunfu.util.AppConfig;
import com.lanbezo.yunfu.util.JsonParser;
import com.torvizo.http.RequestCallback;

import org.json.JSONObject;

/**
 * Fills the album details screen from the details reply and hides the loading view. A failure
 * hides it too and shows the load failure toast.
 */
class AlbumDetailsCallback extends RequestCallback {
	/**
	 * Hidden first on both success and failure, so the loading view never stays up after a reply.
	 */
	final RelativeLayout loadingView;
	final AlbumDetailsActivity activity;

	AlbumDetailsCallback(AlbumDetailsActivity activity, RelativeLayout loadingView) {
		this.activity = activity;
		this.loadingView = loadingView;
	}

	@Override
	public void onFailure(int code, final String msg) {
		loadingView.setVisibility(View.GONE);
		Toast.makeText(activity, activity.getString(R.string.onloadfailure), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int code, final JSONObject json, final boolean cached) {
		loadingView.setVisibility(View.GONE);
		activity.detailModel = JsonParser.parseVideoDetail(json, activity);
		
		activity.items = activity.detailModel.items;
		
		// Runs before the adapter is built, so any header added to items is already in the list
		// the adapter receives.
		if(AppConfig.recommendSwitch.equals("on"))
		activity.addRecommendHeader(activity.items);

		AlbumAdapter albumAdapter = new AlbumAdapter(activity, activity.items,
				activity.detailModel, activity.calorie, activity.position,
				activity.installCallback);
		
		
		activity.wukongLayout.setAdapter(albumAdapter);

		TextView textView = (TextView) activity
				.findViewById(R.id.album_details_jianjie);
		// An empty or null intro hides the text view instead of leaving a blank block.
		if (!TextUtils.isEmpty(activity.detailModel.intro)) {
			textView.setText(activity.detailModel.intro);
		} else {
			textView.setVisibility(View.GONE);
		}

		// Focus moves to the first child only if the layout already has one; with no children
		// nothing takes focus.
		if (activity.wukongLayout.getChildAt(0) != null)
		activity.wukongLayout.getChildAt(0).requestFocus();
	}
}
