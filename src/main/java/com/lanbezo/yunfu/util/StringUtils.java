/*
 * String checks that treat null, empty and the literal "null" alike, and trim only non-empty
 * strings.
 */
package com.lanbezo.yunfu.util;

import android.text.TextUtils;

public class StringUtils {

	/** 判断字符串是否为空或者字符串"null" */
	public static boolean isEmptyOrNull(String s){
		// Case-sensitive: "NULL" counts as a real value.
		return TextUtils.isEmpty(s) || s.equals("null");
	}
	
	/** 去除字符串首尾的空格 */
	public static String trimIfNotEmpty(String s){
		return!TextUtils.isEmpty(s) ? s.trim() : s;
	}
}
