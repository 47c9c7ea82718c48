/*
 * Fixed view ID constants that the player code passes to findViewById; the last four name views
 * that bindViews looks up in the inflated controller layout.
 */
package com.lanbezo.fitCommon;

public final class IdRes {
    public final static int timeline = 0x7f080047;

    public static final int surface_view = 0x7f080016;
    public static final int disclaimer = 0x7f080017;

    /** media_controller 包含的id **/
    public static final int time_current = 0x7f080048;
    public static final int mediacontroller_progress = 0x7f080049;
    public static final int name = 0x7f080046;
    public static final int time = 0x7f08004a;
}
