package com.lanbezo.fitCommon;

/**
 * Fixed layout resource IDs; PlayerController inflates media_controller as its control bar.
 */
public final class LayoutRes {
    public final static int activity_newplayer = 0x7f030003;

    // 及时滑动条布局
    public final static int media_controller = 0x7f030012;
}
