/*
 * Binds video entries into BaseWukongImageView rows and sends every tap to one shared
 * AlbumItemClickListener, which reads the row position from the view tag. When
 * AppConfig.recommendSwitch is "on", row 0 is a recommendation for the companion app. That row
 * shows the entry's own picture, and a tap calls openTtjs, which installs or launches the app
 * through AppInstaller using the callback given here. Other rows load the album's item image and
 * open the player with the calorie and position strings.
 */
package com.lanbezo.yunfu.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lanbezo.jingshoumei.R;
import com.lanbezo.yunfu.AppInstaller;
import com.lanbezo.yunfu.InstallCallback;
import com.lanbezo.yunfu.model.VideoDetail;
import com.lanbezo.yunfu.model.VideoEntry;
import com.lanbezo.yunfu.util.AppConfig;
import com.lanbezo.yunfu.util.DownloadManager;
import com.lanbezo.yunfu.view.BaseWukongImageView;

import java.util.ArrayList;

public class AlbumAdapter extends BaseListAdapter {
	View.OnClickListener itemClickListener = new AlbumItemClickListener(this);
	/**
	 * Time in ms of the last accepted tap on the recommendation row. It starts at 0, so the first
	 * tap always passes the listener's 10-second check.
	 */
	long lastClickTime;

	ArrayList items = new ArrayList();
	
	VideoDetail album;
	 String position,calorie;
	private DisplayImageOptions imageOptions;
	Activity activity;
	private InstallCallback callback;

    public AlbumAdapter(Activity activity, ArrayList items,VideoDetail album,  String  calorie
    , String  position, InstallCallback installCallback) {
        this.items = items;
        this.activity = activity;
        this.album = album;
        this.calorie=calorie;
        this.position=position;
        this.callback = installCallback;
        // Images are cached on disk only. The placeholder shows while loading, for an empty URL
        // and on failure.
        imageOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.placeholder)
        .showImageForEmptyUri(R.drawable.placeholder)
        .showImageOnFail(R.drawable.placeholder)
        .cacheInMemory(false)
        .cacheOnDisk(true)
        .bitmapConfig(Bitmap.Config.ARGB_8888)
        .build();
    }
    
    void openTtjs() {
    	// Skipped without an activity, because the package name and asset path come from its
    	// string resources.
    	if (activity != null) {
 	  	AppInstaller.getInstance().installOrLaunch(activity,
 	  			activity.getString(R.string.package_name),
 	  			activity.getString(R.string.package_path),
 	  			callback);
    	}
    }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView( int position, ViewGroup parent, View convertView) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.activity_album_details_image, null);
		}
		// The boxed position is what AlbumItemClickListener casts back to Integer.
		convertView.setTag(position);
		convertView.setOnClickListener(itemClickListener);
		bindView(position, convertView);
		return convertView;
	}

	@Override
	public void bindView(int position, View view) {
		// Views of any other type are returned unbound.
		if (view instanceof BaseWukongImageView) {
			String playedCount = ((VideoEntry) items.get(position)).plays;
			BaseWukongImageView imageView = (BaseWukongImageView) view;
			// Reset first because a recycled view may still carry the mark from an earlier row.
			imageView.setVideoDownloaded(false);
			// The play count shows only above 10000: "25000" shows it, "10000" does not.
			if (!TextUtils.isEmpty(playedCount) && Integer.valueOf(playedCount).intValue() > 10000) {
				imageView.setOtherDes(activity.getString(R.string.video_playedCount, playedCount));
			}
			String vid = ((VideoEntry) items.get(position)).vid;
			// Downloads are keyed by the absolute hash of the vid. A downloaded entry gets
			// downloadState 0, which the listener passes to the player as videoStatus.
			if (!TextUtils.isEmpty(vid) && DownloadManager.getInstance().isDownloaded(Math.abs(vid.hashCode()), activity)) {
				imageView.setVideoDownloaded(true);
				((VideoEntry) items.get(position)).downloadState = 0;
			}
			imageView.setAlbumTitle(((VideoEntry) items.get(position)).name);
			if (position == 0 && AppConfig.recommendSwitch.equals("on")) {
				imageView.loadImage(((VideoEntry) items.get(position)).picUrl, imageOptions);
			} else {
				imageView.loadImage(album.getItemUrl(position), imageOptions);
			}
		}
	}
}
