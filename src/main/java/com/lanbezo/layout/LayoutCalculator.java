/*
 * Scales pixel sizes from a 1280-pixel-wide design to the real screen width. initScale stores the
 * ratio in the shared static scale, and the other methods multiply padding, minimum sizes, layout
 * sizes and margins by it in place. initScale must run first: until then scale is 0, so every
 * scaled value becomes 0. UpdateConfig.checkUpdate calls initScale before anything else.
 */
package com.lanbezo.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class LayoutCalculator {
    private static float scale = 0.0f;

    public static float scaleFloat(float value) {
	return scale * value;
    }
    
    public static int scaleInt(int value) {
	// The cast truncates toward zero, so with scale 1.5 a value of 7 gives 10.5 and becomes 10.
	return (int) (scale * value);
    }

    public static void initScale(Context context) {
	int current_width;
	WindowManager windowManager = (WindowManager) context
		.getSystemService(Context.WINDOW_SERVICE);
	DisplayMetrics outMetrics = new DisplayMetrics();
	windowManager.getDefaultDisplay().getMetrics(outMetrics);
	current_width = outMetrics.widthPixels;
	Log.v("LayoutCalculator", outMetrics.toString());
	// Example: a 1920-pixel-wide display gives 1920 / 1280 = 1.5, while a 1280-wide one gives 1.0
	// and leaves sizes unchanged.
	scale = current_width / 1280.0f;
    }

    // 部分属性(如minimumWidth)在不同的API版本中存在或不存在，故需要特殊处理
    @SuppressLint("NewApi")
    public static void scaleView(View view) {
	int left = scaleInt(view.getPaddingLeft());
	int right = scaleInt(view.getPaddingRight());
	int top = scaleInt(view.getPaddingTop());
	int bottom = scaleInt(view.getPaddingBottom());

	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
	    int start = scaleInt(view.getPaddingStart());
	    int end = scaleInt(view.getPaddingEnd());
	}

	view.setPadding(left, top, right, bottom);
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	    int min_height = view.getMinimumHeight();
	    int min_width = view.getMinimumWidth();
	    view.setMinimumHeight(scaleInt(min_height));
	    view.setMinimumWidth(scaleInt(min_width));
	}
    }

    public static void scaleLayoutParams(ViewGroup.LayoutParams layoutParams) {
	// Negative sizes such as MATCH_PARENT (-1) and WRAP_CONTENT (-2) are left alone, since scaling
	// -2 by 1.5 would give -3, which is not a valid marker.
	if (!isNegative(layoutParams.width)) {
	    layoutParams.width = scaleInt(layoutParams.width);
	}

	if (!isNegative(layoutParams.height)) {
	    layoutParams.height = scaleInt(layoutParams.height);
	}
    }

    public static void scaleMarginLayoutParams(
	    ViewGroup.MarginLayoutParams layoutParams) {
	// Width and height go through scaleLayoutParams so their negative markers are skipped, but the
	// margins are scaled without that check.
	scaleLayoutParams(layoutParams);
	layoutParams.leftMargin = scaleInt(layoutParams.leftMargin);
	layoutParams.rightMargin = scaleInt(layoutParams.rightMargin);
	layoutParams.topMargin = scaleInt(layoutParams.topMargin);
	layoutParams.bottomMargin = scaleInt(layoutParams.bottomMargin);
    }

    private static boolean isNegative(int value) {
	return value < 0;
    }
}
