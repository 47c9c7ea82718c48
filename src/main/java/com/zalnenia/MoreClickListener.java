/*
 * Handles the detail button. The first click opens the detail page and stops the skip countdown;
 * once the label reads moreLabel, later clicks run the page's show-more script.
 */
package com.zalnenia;

import android.view.View;
import android.widget.Button;

final class MoreClickListener implements View.OnClickListener {
	private AdLayout adLayout;
	MoreClickListener(AdLayout adLayout) {
		this.adLayout = adLayout;
	}

	@Override
	public final void onClick(View v) {
		Button b = (Button) v;
		if (b.getText().equals(adLayout.moreLabel)) {
			adLayout.webView.loadUrl("javascript:adxlShowMore.showMore();");
		} else {
			AdLayout.openDetail(adLayout);
			adLayout.countdownTimer.cancel();
			// Removes the count from the skip label, since ticking has stopped.
			adLayout.skipButton.setText(adLayout.skipLabel);
		}
	}
}
