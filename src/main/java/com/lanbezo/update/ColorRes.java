/*
 * Color resource IDs for the update dialog. UpdateActivity reads line, titleColor and
 * contentTextColor as fallbacks whenever the matching UpdateConfig color is left at 0.
 */
package com.lanbezo.update;

public final class ColorRes {
	public static final int titleColor;
	public static final int button_pressed = 0x7f060009;
	public static final int secondaryProgress = 0x7f060027;
	public static final int button = 0x7f060007;
	public static final int tb_munion_item_force = 0x7f060028;
	public static final int line;
	public static final int contentTextColor;
	public static final int button_focused = 0x7f060008;
	public static final int progress = 0x7f060022;
	public static final int progress_bg = 0x7f060023;


	static {
		titleColor = 0x7f060029;
		line = 0x7f06001f;
		contentTextColor = 0x7f06000c;
	}
}
