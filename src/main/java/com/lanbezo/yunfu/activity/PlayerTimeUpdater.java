/*
 * Updates the calorie readout, then reposts progressTicker after 74 ms while the activity's
 * handler is non-null.
 */
package com.lanbezo.yunfu.activity;

import com.lanbezo.yunfu.util.TimeUtils;

import java.text.DecimalFormat;

class PlayerTimeUpdater implements Runnable {
	final PlayerActivity activity;

	PlayerTimeUpdater(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		long playTime = activity.getPlayTime();
		double calorie;
		
		// E.g. toMinutes of 2.0 with calorie 0.5 gives 60.0, which the pattern below shows as
		// "060.0".
		calorie = TimeUtils.toMinutes(playTime) * activity.calorie * 60.0D;
		
		// The shown value never goes down
		if ((playTime <= 0L) || (calorie <= activity.calorieValue)) {
			calorie = activity.calorieValue;
		}
		
		DecimalFormat df = new DecimalFormat("##000.0");
		
		activity.calorieText.setText(df.format(calorie));
		
		activity.calorieValue = calorie;
		
		if (activity.handler != null) {
			activity.handler.postDelayed(activity.progressTicker, 74L);
		}
	}
}
