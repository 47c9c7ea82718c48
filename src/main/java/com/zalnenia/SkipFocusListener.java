/*
 * Switches the skip button's background to focusDrawable when it gains focus and back to
 * strokeDrawable when it loses focus.
 */
package com.zalnenia;

import android.view.View;

final class SkipFocusListener implements View.OnFocusChangeListener {
	private AdLayout adLayout;
	SkipFocusListener(AdLayout adLayout) {
		this.adLayout = adLayout;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// 	skipButton
		if (hasFocus) {
			
			v.setBackgroundDrawable(adLayout.focusDrawable);
		} else {
			
			v.setBackgroundDrawable(adLayout.strokeDrawable);
		}
	}
}
