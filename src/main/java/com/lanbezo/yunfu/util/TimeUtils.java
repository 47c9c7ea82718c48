/*
 * Formats playback time given in milliseconds as clock text, or converts it to minutes.
 */
package com.lanbezo.yunfu.util;

import java.util.Locale;

/**
 * 播放时间工具
 */
public class TimeUtils {

	/** 毫秒转为"mm:ss", 满一小时为"h:mm:ss" */
	public static String formatTime(long ms) {
		long totalSeconds = ms / 1000;
		long seconds = totalSeconds % 60;
		long minutes = (totalSeconds / 60) % 60;
		long hours = totalSeconds / 3600;
		// For example, 3,725,000 ms gives 3725 s, which is 1 h, 2 min and 5 s, so "1:02:05";
		// 65,000 ms gives "01:05".
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}

	/** 毫秒转为分钟(带小数) */
	public static double toMinutes(long ms) {
		return ms / 60000.0D;
	}
}
