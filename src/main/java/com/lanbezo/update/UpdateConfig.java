/*
 * Shared static settings and entry points for the update flow. checkUpdate sets the layout scale,
 * passes onlyWifi to c.b and false to c.c, hands a new UpdateResponseListener to c.a, and then
 * calls c.a with the context. startUpdateActivity opens the dialog with the response and the flag
 * as extras. The style and listener fields are read when the dialog and listeners run, so they
 * must be set before then.
 */
package com.lanbezo.update;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import com.lanbezo.layout.LayoutCalculator;
import com.umeng.update.c;
import com.umeng.update.p;

public class UpdateConfig
{
	public static Drawable progressDrawable;
	public static Drawable buttonBackground;
	public static int titleTextColor = 0;
	public static int contentTextColor = 0;
	public static int lineColor = 0;
	
	public static UpdateStatusListener statusListener;
	public static UpdateClickListener clickListener;
	public static UpdateProgressListener progressListener;
	
	public static void startUpdateActivity(Context context, p response, boolean isProgressShow)
	{
		Intent intent = new Intent(context, UpdateActivity.class);
		// These extra keys must match the names that UpdateActivity.onCreate reads back.
		intent.putExtra("isProgressShow", isProgressShow);
		intent.putExtra("UpdateResponse", response);
		context.startActivity(intent);
	}
	
	public static void checkUpdate(boolean isProgressShow, boolean onlyWifi, Context context)
	{
		LayoutCalculator.initScale(context);
		c.b(onlyWifi);
		c.c(false);
		c.a(new UpdateResponseListener(context, isProgressShow));
		c.a(context);
	}
}
