/*
 * Static helpers that read the installed app's version name and match a channel name against a
 * list fetched by key.
 */
package com.lanbezo.yunfu.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * App版本信息
 *
 */
public class AppVersion {

	public static String getVersionName(Context context) {
		String ver = null;
		// Any exception, including a missing package, is swallowed and the method returns null.
		try {
			ver = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
		} catch (Exception e) {
		}
		return ver;
	}

	/** 判断渠道是否在在线参数 UPDATE_CHANNEL 的渠道列表(按行分隔)中 */
	public static boolean isInChannel(String channel, Context context) {
		String channels = com.umeng.a.b.b(context, "UPDATE_CHANNEL");
		boolean inChannel = false;

		if (!TextUtils.isEmpty(channels)) {
			// Entries are compared as split, untrimmed and case-sensitive against the lowercased,
			// trimmed channel, so an entry with uppercase letters or trailing spaces never
			// matches.
			String[] lines = channels.split(System.getProperty("line.separator"));

			for (String s : lines) {

				if (channel.toLowerCase().trim().equals(s)) {

					inChannel = true;
				}
			}


		}

		return inChannel;
	}
}
