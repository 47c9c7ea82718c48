/*
 * Same quit confirmation as QuitConfirmActivity, plus a mask image loaded from the configured
 * close image URL. The button goes through QuitConfirmClickListener2 to return result 1, and back
 * closes the screen with the default result and a left_out exit animation.
 */
package com.lanbezo.yunfu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.lanbezo.jingshoumei.R;
import com.lanbezo.yunfu.util.AppConfig;
import com.lanbezo.yunfu.util.DisplayOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class QuitConfirmActivity2 extends Activity {
	private ImageView maskImage;
	@SuppressWarnings("deprecation")
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		com.umeng.analytics.MobclickAgent.onEvent(this, "quit_application_back");
		this.overridePendingTransition(0, R.anim.left_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quit_confirm_activity2);
		Button quitButton = (Button)findViewById(R.id.btn_mask);
		quitButton.setOnClickListener(new QuitConfirmClickListener2(this));
		// Looked up in onCreate so that onStart, which runs afterwards, has a view to load the
		// image into.
		maskImage = (ImageView)findViewById(R.id.iv_mask);

	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Loading in onStart repeats each time the screen becomes visible, so it uses the current
		// AppConfig.closeImage value with options built around the tuichu drawable.
		DisplayImageOptions closeImageOptions = DisplayOptions.createDisplayOptions(R.drawable.tuichu);
		if(maskImage!=null){
			ImageLoader.getInstance().displayImage(AppConfig.closeImage, maskImage, closeImageOptions);
		}
	}
}
