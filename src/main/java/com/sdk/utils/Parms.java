/*
 * Static settings shared by the ad code: placement ids, banner timing and position, the
 * close-image name, a launch flag and analytics event names.
 */
package com.sdk.utils;

public class Parms {

    //广告位id, 由游戏接入时填写
    public static String BANNER_POS_ID = "vivo_banner_pos_id";
    /**
     * Like BANNER_POS_ID, these ids are not final, so the game can assign real values at run time
     * before use.
     */
    public static String INTERSTITIAL_POS_ID = "vivo_interstitial_pos_id";
    public static String NATIVE_INTER_POS_ID = "vivo_native_inter_pos_id";
    public static String REWARD_VIDEO_POS_ID = "vivo_reward_video_pos_id";

    //横幅关闭后再次加载的间隔(毫秒)
    public static long BANNER_SHOW_INTERVAL = 30000;
    /**
     * Mutable like the other banner settings, so the layout can be changed without rebuilding the
     * ad code.
     */
    public static boolean BANNER_IN_TOP = false;
    //0 左边, 1 中间, 2 右边
    public static int BANNER_HORIZONTAL_POSITION = 1;
    /**
     * File name only; the code that loads it decides where it is looked up.
     */
    public static String my_close_img_name = "dialog_close.png";

    public static boolean launchPause = false;

    //友盟事件
    public static final String AD_VIDEO_REWARD = "ad_video_reward";
    /**
     * These strings are the event names recorded in analytics, so renaming one starts a new event
     * series there.
     */
    public static final String AD_VIDEO_SHOW = "ad_video_show";
    public static final String AD_VIDEO_CLOSE = "ad_video_close";
    public static final String AD_VIDEO_CLICK = "ad_video_click";
    public static final String AD_INTER_SHOW = "ad_inter_show";
    public static final String AD_INTER_CLOSE = "ad_inter_close";
    public static final String AD_INTER_CLICK = "ad_inter_click";
    public static final String AD_BANNER_SHOW = "ad_banner_show";
    public static final String AD_BANNER_CLOSE = "ad_banner_close";
    public static final String AD_BANNER_CLICK = "ad_banner_click";
    public static final String AD_SPLASH_SHOW = "ad_splash_show";
    public static final String AD_SPLASH_CLICK = "ad_splash_click";
}
