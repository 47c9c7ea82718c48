/*
 * Shows a quit confirmation screen. Its mask button, through QuitConfirmClickListener, returns
 * result 1 and closes the screen. Back closes it with the default result and a left_out exit
 * animation, and analytics records page time and events along the way.
 */
package com.lanbezo.yunfu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.lanbezo.jingshoumei.R;

public class QuitConfirmActivity extends Activity {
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
		setContentView(R.layout.quit_confirm_activity);
		Button quitButton = (Button)findViewById(R.id.btn_mask);
		quitButton.setOnClickListener(new QuitConfirmClickListener(this));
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
}
