/*
 * Static SDK helpers: debug and error logging, a MobclickAgent analytics event, and a random draw
 * that decides whether an ad shows.
 */
package com.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.Random;

public class MainUtils {

    private static final Random random = new Random();

    public static void show_log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void showExceptionLog(String tag, Exception e) {
        Log.e(tag, "exception: " + e, e);
    }

    //友盟统计事件
    public static void onUmengEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    //按概率(0-100)决定是否展示广告
    public static boolean can_show_ad_by_rate(int rate) {
        // nextInt(100) yields 0 to 99, so rate 30 passes for 30 of the 100 values; a rate of 0 or
        // less never passes, and 100 or more always passes.
        return random.nextInt(100) < rate;
    }
}
