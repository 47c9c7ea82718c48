/*
 * Handles a click on the update dialog's cancel button: it finishes the UpdateActivity, then calls
 * onCancel on UpdateConfig.clickListener if one is set.
 */
package com.lanbezo.update;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
	final UpdateActivity activity;
	
	CancelClickListener(UpdateActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.finish();
		
		if (UpdateConfig.clickListener != null)
		{
			UpdateConfig.clickListener.onCancel();
		}
	}
}
