/*
 * Gives the detail button the bright shared outline while it has focus and the faint shared
 * outline otherwise.
 */
package com.zalnenia;

import android.view.View;

final class MoreFocusListener implements View.OnFocusChangeListener {
	private AdLayout adLayout;
	MoreFocusListener(AdLayout adLayout) {
		this.adLayout = adLayout;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			v.setBackgroundDrawable(adLayout.focusDrawable);
		} else {
			v.setBackgroundDrawable(adLayout.strokeDrawable);
		}
	}
}
