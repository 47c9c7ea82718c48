/*
 * Recolours the update screen's cancel button text when it gains or loses focus, reading the
 * button from the activity's cancelButton field on each change.
 */
package com.lanbezo.update;

import android.view.View;

class CancelFocusListener implements View.OnFocusChangeListener
{
	final UpdateActivity activity;
	
	CancelFocusListener(UpdateActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		// The focused button is drawn in button_focused, the other in button.
		if (hasFocus)
		{
			activity.cancelButton.setTextColor(activity.getResources().getColor(ColorRes.button_focused));
		}
		else
		{
			activity.cancelButton.setTextColor(activity.getResources().getColor(ColorRes.button));
		}
	}
}
