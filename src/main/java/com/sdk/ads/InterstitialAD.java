/*
 * Wraps a vivo SDK interstitial ad behind static methods, sharing one ad object, a ready flag and
 * a banner flag. onCreate stores the context and starts the first load. Loads and shows can be
 * deferred through a handler, and show_ad only acts once the SDK has reported the ad ready.
 * Callbacks from the SDK report to AdManager, reload after failure or close, and restore a banner
 * that showing the ad hid.
 */
package com.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sdk.utils.AdManager;
import com.sdk.utils.MainUtils;
import com.sdk.utils.Parms;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

/**
 * Each load creates a new instance only to act as the SDK listener; every field is static, so
 * callbacks from any instance update the same state.
 */
public class InterstitialAD implements IAdListener {
    private static final String TAG = "InterstitialAD";
    private static final int SHOW_AD = 0;
    private static final int LOAD_AD = 1;
    public static Context mContext;
    private static boolean isReady;
    /**
     * Runs deferred LOAD_AD and SHOW_AD requests from its message queue.
     */
    private static Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_AD:
                    load_ad();
                    break;
                case SHOW_AD:
                    show_ad();
                    break;
                default:
                    break;
            }

        }
    };
    private static VivoInterstitialAd mVivoInterstialAd;

    /**
     * Set when showing the interstitial hid a visible banner, so a later click or close restores
     * it once.
     */
    private static boolean hideBanner = false;

    public static void onCreate(Context context) {
        mContext = context;
        init();
    }

    /**
     * Stays at the last value given to the two-argument show_ad_delay, or -1 if never set, and is
     * passed to the click report.
     */
    private static int reward_type = -1;

    private static void init() {
        try {
            load_ad();
        } catch (Exception e) {
            MainUtils.showExceptionLog(TAG, e);
        }
    }

    public static void onResume() {

    }

    public static void onPause() {
    }

    public static void onDestroy() {

    }

    public static void load_ad_delay(long delay) {
        // Dropping any pending load keeps at most one queued, so repeated calls push the load
        // later instead of stacking.
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, delay);

    }

    public static void load_ad() {
        InterstitialAdParams.Builder builder = new InterstitialAdParams.Builder(Parms.INTERSTITIAL_POS_ID);

        // mContext must be an Activity stored by onCreate, or this cast throws.
        mVivoInterstialAd = new VivoInterstitialAd((Activity) mContext, builder.build(), new InterstitialAD());

        if (mVivoInterstialAd != null) {
            mVivoInterstialAd.load();
        }

        // Only onAdReady sets this again, so show_ad does nothing until the new ad reports ready.
        isReady = false;
    }

    public static void show_ad_delay(long delay) {

        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_AD, delay);
    }
    public static void show_ad_delay(int type_reward, long delay) {
        reward_type = type_reward;
        show_ad_delay(delay);

    }

    public static void show_ad() {
        MainUtils.show_log(TAG, "show_ad");
        // A show request made before the ad is ready is dropped, not queued.
        if (isReady) {
            if (mVivoInterstialAd != null) {
                if (BannerAD.isBannerShowing) {
                    hideBanner = true;
                    BannerAD.post_show_ad_invisible(100);
                }
                mVivoInterstialAd.showAd();
            }
        }
    }

    @Override
    public void onAdReady() {
        MainUtils.show_log(TAG, "onAdReady");
        isReady = true;
    }

    @Override
    public void onAdShow() {
        MainUtils.show_log(TAG, "onAdShow");
        AdManager.onInterAdShow(0);
    }

    @Override
    public void onAdFailed(VivoAdError reason) {
        isReady = false;
        MainUtils.show_log(TAG, "onAdFailed === > reason: "+reason);
        // Retries 10 seconds after a failure, replacing any pending load.
        load_ad_delay(10000);
    }

    @Override
    public void onAdClick() {
        MainUtils.show_log(TAG, "onAdClick");
        AdManager.onInterAdClick(reward_type);
         // The banner hidden by show_ad is restored on a click as well as on close.
         if (hideBanner) {
            hideBanner = false;
            AdManager.post_show_banner(2, 100);
        }
    }

    @Override
    public void onAdClosed() {
        MainUtils.show_log(TAG, "onAdClosed");
        AdManager.onInterAdClose(0);
        // A shown ad is used up, so the next one loads 10 ms later.
        load_ad_delay(10);

         if (hideBanner) {
            hideBanner = false;
            AdManager.post_show_banner(2, 100);
        }
    }
}
