/*
 * Shows one album's video list. onCreate reads the "pos", "type", "name" and "key" extras, fills
 * the header texts and stores free storage space in the "config" preferences. It then asks
 * ApiClient for the videos, handing AlbumDetailsCallback the progress view. Between onResume and
 * onPause the activity is registered with SharedInstance, so a finished download for this screen's
 * position refreshes wukongLayout. Back opens a quit confirmation screen, and a result code of 1
 * from it closes this activity. The background bitmap is loaded in onStart and released in onStop.
 */
package com.lanbezo.yunfu.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbezo.jingshoumei.R;
import com.lanbezo.update.UpdateConfig;
import com.lanbezo.yunfu.InstallCallback;
import com.lanbezo.yunfu.data.ApiClient;
import com.lanbezo.yunfu.singleton.SharedInstance;
import com.lanbezo.yunfu.model.DownloadTask;
import com.lanbezo.yunfu.model.VideoDetail;
import com.lanbezo.yunfu.model.VideoEntry;
import com.lanbezo.yunfu.util.AppConfig;
import com.lanbezo.yunfu.util.AppVersion;
import com.lanbezo.yunfu.util.DisplayOptions;
import com.lanbezo.yunfu.util.DownloadManager;
import com.lanbezo.yunfu.util.StorageManager;
import com.lanbezo.yunfu.util.StringUtils;
import com.lanbezo.yunfu.view.WukongHorizontalLinearLayout;
import com.torvizo.sdk.WukongSdk;
import com.zalnenia.DeviceInfo;

import java.io.File;
import java.util.ArrayList;

public class AlbumDetailsActivity extends Activity{
	/*-********************************变量区********************************-*/
    /** 简介页模型 */
    VideoDetail detailModel = new VideoDetail();
    
    /** 横向滚动*/
    WukongHorizontalLinearLayout wukongLayout;
    /** 视频位置 */
    String position;
    /** 活动界面的根view */
    private ViewGroup activityView;
	String calorie;
	/**
	 * Opened in onCreate before saveFileSpace runs, because that method writes through it.
	 */
	private SharedPreferences preferences;
	boolean isResumed;
	InstallCallback installCallback =new AlbumInstallCallback(this);
	ArrayList items = new ArrayList();
	/*-********************************逻辑方法区********************************-*/
	/*-记录当前可用空间-*/
	private void saveFileSpace() {
        File path = StorageManager.getStorageDir("downloadedVideo", "ttjs", this);
        DownloadManager downloadManager = DownloadManager.getInstance();
        // Measured on the parent directory rather than on "downloadedVideo" itself.
        long fileSpace = downloadManager.getAvailableBytes(path.getParentFile());
        preferences.edit().putLong("fileSpace", fileSpace).apply();
    }
	
	
	// 加入推荐头
	/*-为非空的数据列表添加推荐header-*/
	final void addRecommendHeader(ArrayList wrapperList) {
		VideoEntry recommend = new VideoEntry();
		recommend.name = getString(R.string.tuijian_title);
        recommend.picUrl = "drawable://2130837536";
        // The entry has zero plays and an empty vid, which sets it apart from the real videos.
        recommend.plays = "0";
        recommend.vid = "";
        if(wrapperList!=null&&wrapperList.size()>0){
        	wrapperList.add(0, recommend);
        }
        
	}
	
	
	/*-********************************回调区********************************-*/
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request ending with result code 1 closes this screen; in the shown code both quit
		// screens are started with request code 1.
		if(resultCode==1){
			finish();
		}
	}
	
	
	@Override
	public void onBackPressed() {
		// The QuitConfirmActivity2 variant is used only when the recommend switch is "on" and a
		// close image is configured; otherwise the plain variant is used. Both slide in with the
		// same animation.
		if (AppConfig.recommendSwitch.equals("on") && !StringUtils.isEmptyOrNull(AppConfig.closeImage)) {
			Intent quitIntent = new Intent(AlbumDetailsActivity.this,
					QuitConfirmActivity2.class);
			startActivityForResult(quitIntent, 1);
			overridePendingTransition(R.anim.left_in, 0);
		} else {
			Intent quitIntent = new Intent(AlbumDetailsActivity.this,
					QuitConfirmActivity.class);
			startActivityForResult(quitIntent, 1);
			overridePendingTransition(R.anim.left_in, 0);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_details);
		// The channel string feeds the analytics setup, the update check and the logo choice
		// below.
		String channel = DeviceInfo.getChannel(this);
		com.umeng.a.a_2.a(channel);
		com.umeng.update.c.a(channel);
		com.umeng.a.b.c(this);
        WukongSdk.startSdkService(AlbumDetailsActivity.this, getString(R.string.wukong));
		// The update check runs only for channels that AppVersion.isInChannel accepts.
		if (AppVersion.isInChannel(channel, this)) {
            UpdateConfig.checkUpdate(true, false, this);
        }
		ImageView qudao_logo = (ImageView)findViewById(R.id.qudao_logo);
		// The channel logo stays hidden unless the channel equals the tianwei string resource.
		if (getString(R.string.tianwei).equals(DeviceInfo.getChannel(this))) {
			qudao_logo.setVisibility(View.VISIBLE);
			qudao_logo.setImageResource(R.drawable.tianwei);
		}
		preferences = getSharedPreferences("config", MODE_PRIVATE);
		saveFileSpace();
		Intent intent = getIntent();
		position = intent.getStringExtra("pos");
		String type =intent.getStringExtra("type");
		String name = intent.getStringExtra("name");
		// A missing or empty "type" falls back to "index" before it is sent to fetchVideos.
		type = TextUtils.isEmpty(type)?"index" : type;
		calorie =intent.getStringExtra("key");
		activityView = (ViewGroup)findViewById(R.id.activity);
		//菜单栏的东西
		TextView qq = (TextView)findViewById(R.id.QQ);
		qq.setText(getString(R.string.qq, AppConfig.qq));
		// 版本号
		TextView version = (TextView)findViewById(R.id.version);
		version.setText(getString(R.string.versionname, AppVersion.getVersionName(this)));
		 // 推荐的标题
        TextView title = (TextView) findViewById(R.id.album_details_name);
        title.setText(name);
        wukongLayout = (WukongHorizontalLinearLayout)findViewById(R.id.wukongLayout);
        RelativeLayout wukongProgressBar = (RelativeLayout) findViewById(R.id.wukongProgressBar);
        // The list is filled asynchronously. AlbumDetailsCallback receives the progress view so it
        // can manage it while the request is running.
        ApiClient.getInstance().fetchVideos(this, type, position, new AlbumDetailsCallback(this, wukongProgressBar));
       
	}
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
        com.umeng.analytics.MobclickAgent.onPause(this);
        SharedInstance.getInstance().unregister(this);
	}
	/*-********************************生命周期方法区********************************-*/


	@Override
	protected void onResume() {
		super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        // Redraws the items on every return to the screen, so download state that changed while
        // away is picked up.
        if(wukongLayout!=null){
        	wukongLayout.refreshItems();
        }
        isResumed = true;
        // Registers for bus events only while in the foreground; the unregister in onPause
        // balances it.
        SharedInstance.getInstance().register(this);
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// The bitmap is decoded again on each onStart because onStop recycles the background.
		Bitmap loadBitmap = DisplayOptions.loadBitmap(this, R.drawable.album_bg);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(loadBitmap);
		activityView.setBackgroundDrawable(bitmapDrawable);
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		// Releases the background bitmap while the screen is not visible; onStart loads it again.
		DisplayOptions.recycleGroupBackground(activityView);
	}
	
	@com.squareup.otto.Subscribe
    public void onVideoDownloadStatusChange(DownloadTask info) {
        if (info != null) {
            int status = info.status;
            String taskPosition = info.position;
            switch (status) {
                case 0: // 下载完成
                    // Matches the task's position against this screen's. Events for other
                    // positions are ignored.
                    if (!TextUtils.isEmpty(taskPosition) && taskPosition.equals(position)) {
                    	if(wukongLayout!=null){
                    		wukongLayout.refreshItems();
                    	}
                    }
                    break;
                default:
                    break;
            }
        }
    }
	
}
