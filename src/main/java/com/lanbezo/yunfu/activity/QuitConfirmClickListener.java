/*
 * On click, logs the quit confirmation event, returns result 1 with the activity's own launch
 * intent as data, and closes the confirmation screen.
 */
package com.lanbezo.yunfu.activity;

import android.content.Intent;
import android.view.View;

 class QuitConfirmClickListener implements View.OnClickListener{
	final QuitConfirmActivity activity;
	QuitConfirmClickListener(QuitConfirmActivity activity){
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
