/*
 * Closes the ad with reason 0 when the skip button is clicked, the same reason the countdown uses
 * when it runs out.
 */
package com.zalnenia;

import android.view.View;

final class SkipClickListener implements View.OnClickListener {

	
	private AdLayout adLayout;
	SkipClickListener(AdLayout adLayout) {
		this.adLayout = adLayout;
	}

	@Override
	public final void onClick(View v) {
		adLayout.closeAd(0);
	}
}
