/*
 * View IDs looked up with findViewById. UpdateActivity uses umeng_update_id_ok and
 * umeng_update_id_cancel for the two buttons, umeng_update_content for the body text, line for the
 * divider, update_title for the heading and progress_bar for the bar. The update_dialog layout
 * must contain these views, or findViewById returns null.
 */
package com.lanbezo.update;

public final class IdRes
{
	public static final int umeng_update_frame = 0x7f08005a;
	public static final int umeng_update_content;
	public static final int progress_frame = 0x7f08004f;
	public static final int umeng_update_id_ok;
	public static final int umeng_update_id_cancel;
	public static final int update_title;
	public static final int line;
	public static final int ad_image = 0x7f08004d;
	public static final int loading = 0x7f080051;
	public static final int status_msg = 0x7f080050;
	public static final int promoter_frame = 0x7f08004e;
	public static final int umeng_common_title = 0x7f080057;
	public static final int progress_bar;
	public static final int umeng_common_progress_text = 0x7f080058;
	public static final int umeng_common_icon_view = 0x7f080052;
	public static final int umeng_common_rich_notification_cancel = 0x7f080055;
	public static final int umeng_update_wifi_indicator = 0x7f08005b;
	public static final int umeng_common_notification_controller = 0x7f080053;
	public static final int umeng_common_rich_notification_continue = 0x7f080054;
	public static final int umeng_common_notification = 0x7f080056;
	public static final int umeng_update_id_check = 0x7f08005e;
	public static final int umeng_common_progress_bar = 0x7f080059;
	public static final int umeng_update_id_close = 0x7f08005c;
	public static final int umeng_update_id_ignore = 0x7f080061;

	/**
	 * As in the other resource classes, the fields assigned here are not compile-time constants,
	 * so they are read at run time and cannot serve as case labels.
	 */
	static
	{
		progress_bar = 0x7f080064;
		umeng_update_content = 0x7f08005d;
		update_title = 0x7f080062;
		line = 0x7f080063;
		umeng_update_id_ok = 0x7f08005f;
		umeng_update_id_cancel = 0x7f080060;
	}
}
