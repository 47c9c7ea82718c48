/*
 * String resource IDs for the update screens, held as int constants. UpdateActivity reads
 * new_version and update_liangdian and joins them around the response's c field to build the
 * dialog title.
 */
package com.lanbezo.update;

public final class StringRes
{
	/**
	 * Fields that keep their declared values are constant variables, so Java copies their numbers
	 * into any class that reads them, and changing one means recompiling those readers.
	 */
	public static final int umeng_common_silent_download_finish = 0x7f05001c;
	public static final int umeng_common_patch_finish = 0x7f05001a;
	public static final int UMGprsCondition = 0x7f050003;
	public static final int UMBreak_Network = 0x7f050001;
	public static final int UMUpdateCheck = 0x7f050021;
	public static final int UMIgnore = 0x7f050004;
	public static final int umeng_common_pause_notification_prefix = 0x7f05001b;
	public static final int UMToast_IsUpdating = 0x7f050008;
	public static final int size = 0x7f05000f;
	public static final int umeng_common_start_download_notification = 0x7f05001d;
	public static final int tb_munion_tip_download_prefix = 0x7f050062;

	public static final int UMTargetSize = 0x7f050007;
	public static final int new_version;
	public static final int UMDialog_InstallAPK = 0x7f050002;
	public static final int umeng_common_download_notification_prefix = 0x7f050016;
	public static final int content = 0x7f05000d;
	public static final int UMUpdateNow = 0x7f05000a;
	public static final int umeng_common_network_break_alert = 0x7f050019;
	public static final int UMAppUpdate = 0x7f050000;
	public static final int umeng_common_start_patch_notification = 0x7f05001e;
	public static final int version = 0x7f050020;
	public static final int update_liangdian;
	public static final int umeng_common_action_pause = 0x7f050013;
	public static final int umeng_common_action_continue = 0x7f050011;
	public static final int UMUpdateContent = 0x7f050009;
	public static final int UMUpdateTitle = 0x7f05000c;
	public static final int umeng_common_download_finish = 0x7f050015;
	public static final int UMUpdateSize = 0x7f05000b;
	public static final int umeng_common_icon = 0x7f050017;
	public static final int umeng_common_info_interrupt = 0x7f050018;
	public static final int UMNewVersion = 0x7f050005;
	public static final int umeng_common_action_cancel = 0x7f050010;
	public static final int UMNotNow = 0x7f050006;
	public static final int umeng_common_download_failed = 0x7f050014;
	public static final int umeng_common_action_info_exist = 0x7f050012;

	/**
	 * new_version and update_liangdian are set in this static initializer, so unlike the other
	 * fields they are not compile-time constants and are read from this class at run time.
	 */
	static
	{
		new_version = 0x7f05000e;
		update_liangdian = 0x7f05001f;
	}
}
