/*
 * Layout resource IDs. UpdateActivity inflates update_dialog, which is assigned in the static
 * block, as its whole content view.
 */
package com.lanbezo.update;

public final class LayoutRes
{
	public static final int umeng_update_dialog = 0x7f030018;
	public static final int tb_munion_adview = 0x7f030016;
	
	public static final int update_dialog;
	public static final int umeng_common_download_notification = 0x7f030017;
	public static final int tb_munion_aditem = 0x7f030015;


	static
	{
		update_dialog = 0x7f030019;
	}
}
