/*
 * Drawable resource IDs for the update screens, held as int constants. UpdateActivity reads
 * update_button_selector as the default background of both buttons and progressbar as the default
 * progress drawable, used when UpdateConfig supplies none.
 */
package com.lanbezo.update;

public final class DrawableRes
{
	public static final int umeng_update_wifi_disable = 0x7f02004b;
	public static final int umeng_common_gradient_orange = 0x7f020035;

	public static final int umeng_update_btn_check_off_holo_light = 0x7f020038;
	public static final int progressbar;
	public static final int umeng_update_btn_check_on_holo_light = 0x7f02003b;
	public static final int umeng_update_button_check_selector = 0x7f020041;
	public static final int umeng_update_close_bg_normal = 0x7f020047;
	public static final int umeng_update_btn_check_off_focused_holo_light = 0x7f020037;
	public static final int umeng_common_gradient_red = 0x7f020036;
	public static final int umeng_update_close_bg_tap = 0x7f020048;
	public static final int ic_launcher = 0x7f020018;
	public static final int umeng_update_btn_check_on_focused_holo_light = 0x7f02003a;
	public static final int umeng_update_button_ok_bg_normal = 0x7f020044;
	public static final int tb_munion_item_selector = 0x7f020030;
	
	public static final int update_button_selector;


	public static final int umeng_update_btn_check_on_pressed_holo_light = 0x7f02003c;
	public static final int umeng_common_gradient_green = 0x7f020034;
	public static final int umeng_update_btn_check_off_pressed_holo_light = 0x7f020039;
	public static final int umeng_update_button_cancel_bg_tap = 0x7f020040;
	public static final int umeng_update_title_bg = 0x7f02004a;
	public static final int umeng_update_dialog_bg = 0x7f020049;
	public static final int umeng_update_button_cancel_bg_selector = 0x7f02003f;
	public static final int umeng_update_button_ok_bg_focused = 0x7f020043;
	public static final int tb_munion_icon = 0x7f02002f;
	public static final int umeng_update_button_ok_bg_tap = 0x7f020046;
	public static final int umeng_update_button_cancel_bg_normal = 0x7f02003e;
	public static final int umeng_update_button_ok_bg_selector = 0x7f020045;
	public static final int umeng_update_button_cancel_bg_focused = 0x7f02003d;
	public static final int umeng_update_button_close_bg_selector = 0x7f020042;


	/**
	 * These two fields get their values in this static initializer rather than at declaration, so
	 * they are not compile-time constants. Callers read them from this class at run time instead
	 * of having the numbers copied in, and they cannot serve as switch case labels.
	 */
	static
	{
		progressbar = 0x7f020025;
		update_button_selector = 0x7f02004d;
	}
}
