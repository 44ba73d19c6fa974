/*
 * Stores app-open ad settings in shared preferences through PreUtil and plays vibration pulses,
 * where a negative type adds a second pulse shortly after the first.
 */
package com.lanmera.plugin.util;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class GameUtil {

    /**
     * Writes each argument under its own fixed key in the shared PreUtil file; apply makes each
     * write asynchronous.
     */
    public static void configAppOpenAd(Activity activity, String ad_id, int orentation, int at_open, int isShowFirst, int delTime)
    {
        PreUtil.setString(activity, "app_open_ad_id", ad_id);
        PreUtil.setInt(activity, "app_open_ad_orentation", orentation);
        PreUtil.setInt(activity, "app_open_ad_at_open", at_open);
        PreUtil.setInt(activity, "app_open_ad_is_showfirst", isShowFirst);
        PreUtil.setInt(activity, "app_open_ad_deltime", delTime);
    }

    static int type = 0;

    /**
     * Vibrates for delay_time milliseconds; any failure, such as a missing vibrator service, is
     * swallowed.
     */
    public static void vibrate(Activity activity, int type, int delay_time) {
        try {
            final Vibrator vibrator = (Vibrator) activity.getSystemService(activity.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The extra pulse starts 70 ms after the first one ends, e.g. delay_time 50
                // schedules it at 120 ms, and it always uses amplitude 100.
                if(type < 0) {
                    // negative type: vibrate a second time shortly after the first
                    Handler handler = new Handler(activity.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            vibrator.vibrate(VibrationEffect.createOneShot(delay_time, 100));
                        }
                    }, delay_time+70);

                }
                // Clamps type into the 1 to 255 range that createOneShot accepts, so -3 becomes 1
                // and 300 becomes 255.
                int amplitude = type < 1 ? 1 : (type > 255 ? 255 : type);
                vibrator.vibrate(VibrationEffect.createOneShot(delay_time, amplitude));
            } else {
                // Before O no amplitude can be set, so type only decides whether the second pulse
                // is queued.
                vibrator.vibrate(delay_time);
                if(type < 0) {
                    Handler handler = new Handler(activity.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            vibrator.vibrate(delay_time);
                        }
                    }, delay_time+70);
                }
            }
        } catch (Exception e ) {
        }
    }
}
