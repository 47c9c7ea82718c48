package com.lanbezo.update;

import android.view.View;

/**
 * Keeps the ok button's text colour in step with its focus, as CancelFocusListener does for the
 * cancel button.
 */
class OkFocusListener implements View.OnFocusChangeListener
{
	final UpdateActivity activity;
	
	OkFocusListener(UpdateActivity activity)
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
			activity.okButton.setTextColor(activity.getResources().getColor(ColorRes.button_focused));
		}
		else
		{
			activity.okButton.setTextColor(activity.getResources().getColor(ColorRes.button));
		}
	}
}
