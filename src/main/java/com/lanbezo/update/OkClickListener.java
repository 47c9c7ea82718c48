/*
 * Handles a click on the dialog's OK button: it passes the activity and its updateResponse to c.d,
 * swaps the buttons for the progress bar, then calls onConfirm on UpdateConfig.clickListener if
 * one is set.
 */
package com.lanbezo.update;

import android.view.View;
import com.umeng.update.c;

class OkClickListener implements View.OnClickListener
{
	final UpdateActivity activity;
	
	OkClickListener(UpdateActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// 点击升级弹框时，调用友盟的sdk自动更新
		c.d(activity, activity.updateResponse);
		activity.showProgress();
		
		if (UpdateConfig.clickListener != null)
		{
			UpdateConfig.clickListener.onConfirm();
		}
	}
}
