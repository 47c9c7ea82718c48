/*
 * Fixed string resource IDs that the player code passes to getString and Toast, such as the toast
 * for a lost network and the disclaimer text shown once playback starts.
 */
package com.lanbezo.fitCommon;

public final class StringRes {
    public final static int hasgonecarlor =0x7f050046 ;
    public final static int noquit =0x7f050050 ;

    /**
     * 版本号
     **/
    public final static int version = 0x7f050020;

    public final static int action_settings = 0x7f050022;

    public final static int update_liangdian = 0x7f05001f;

    /**
     * 应用尺寸
     */
    public final static int size = 0x7f05000f;

    public final static int hello_world = 0x7f050047;

    public final static int new_version = 0x7f05000e;

    public final static int ka = 0x7f05004a;

    public final static int content = 0x7f05000d;

    /**
     * 获取播放地址出错
     **/
    public final static int txt_get_url_error = 0x7f050065;
    /**
     * 结果为空
     */
    public final static int txt_result_is_null = 0x7f050066;

    public final static int playlocalvideo = 0x7f05005f;
    /**
     * 网络状态没有连接
     * */
    public final static int player_network = 0x7f050059;

    public final static int player_settings_disclaimer = 0x7f05005b;

    /**
     * DisclaimerLoadTask sets this as the disclaimer text once it has a play URL and has started
     * playback.
     */
    public final static int player_settings_disclaimer_tengxun = 0x7f05005e;
    public final static int player_buffering_text = 0x7f050058;
    public final static int player_settings_disclaimer_note = 0x7f05005d;
    public final static int player_settings_disclaimer_iqiyi = 0x7f05005c;
    public final static int player_quit_toast = 0x7f05005a;

    /**
     * 播放出错
     */
    public final static int local_play_error = 0x7f05004b;

    /**
     * m3u8变更
     */
    public final static int change_m3u8 = 0x7f05002a;
    /**
     * 断网情况
     */
    public final static int intetnet_disconnect_text=0x7f050048;
}
