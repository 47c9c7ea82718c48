/*
 * On click, logs the quit confirmation event, returns result 1 with QuitConfirmActivity2's own
 * launch intent as data, and closes that screen.
 */
package com.lanbezo.yunfu.activity;

import android.content.Intent;
import android.view.View;

 class QuitConfirmClickListener2 implements View.OnClickListener{
	final QuitConfirmActivity2 activity;
	QuitConfirmClickListener2(QuitConfirmActivity2 activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {		
		com.umeng.analytics.MobclickAgent.onEvent(
				activity,
				"quit_application_ok");
		Intent data = activity.getIntent();
		activity.setResult( 1, data );
		activity.finish();		

	}
}
