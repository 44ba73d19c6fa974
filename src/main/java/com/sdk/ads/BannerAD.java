/*
 * Shows a banner ad in a separate application-level window laid over the activity, which
 * `onCreate` must set up first because it stores the context and builds the container. `onCreate`
 * builds a `FrameLayout` container, adds it through `WindowManager` hidden, and posts a load.
 * Loading, showing and hiding are mostly run as Handler messages, so a new request replaces a
 * pending one of the same kind. Ad SDK callbacks drive the cycle: ready schedules showing, failure
 * retries after 10 s, and close hides and reloads after `Parms.BANNER_SHOW_INTERVAL`. All state is
 * static and shared by every call.
 */
package com.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sdk.utils.AdManager;
import com.sdk.utils.MainUtils;
import com.sdk.utils.Parms;
import com.sdk.utils.ViewUtils;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

import java.util.HashSet;

public class BannerAD implements IAdListener {

    private static final String ADTAG = "BannerAD";
    private static final int LOAD_AD = 0;
    private static final int AD_VISIBLE = 1;
    /**
     * Evaluates to 2, so the three message codes stay distinct.
     */
    private static final int AD_INVISIBLE = AD_VISIBLE + 1;
    /**
     * Must be an `Activity`, because `hideBottomUIMenu` and `displayAD` cast it.
     */
    private static Context mContext;

    /**
     * Becomes true as soon as a show is scheduled, which is before the container is actually
     * visible.
     */
    public static boolean isBannerShowing = false;
    private static boolean can_show_ad = false;
    /**
     * The no-argument Handler binds to the looper of the thread that first initializes this class,
     * and every delayed request below runs there.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_AD:
                    load_ad();
                    break;
                case AD_VISIBLE:
                    show_ad_visible();
                    break;
                case AD_INVISIBLE:
                    show_ad_invisible();
                    break;
                default:
                    break;
            }
        }
    };
    private static FrameLayout mAdContainer;
    private static FrameLayout.LayoutParams ban_par;

    /**
     * Below KitKat it returns unchanged; otherwise it applies the flags to the activity's decor
     * view.
     */
    public static void hideBottomUIMenu() {
        //沉浸式全屏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            return;
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = ((Activity) mContext).getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            // With sticky immersive mode, bars revealed by a swipe hide again on their own.
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY ;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }




    public static void onCreate(Context context) {
        mContext = context;
        init();
    }

    private static void init() {
        bannerLayout();
        // Even with zero delay the load goes through the handler, so it runs after `onCreate` has
        // returned.
        load_ad_delay(0);
    }

    public static void onResume() {

    }

    public static void onPause() {

    }

    public static void onDestroy() {
        // The banner is destroyed first, then pending messages are dropped so no load or show
        // fires against a removed window.
        closeAD();
        mHandler.removeCallbacksAndMessages(null);
        bannerWindowManagerRemoveOrAddView(windowManager, mAdContainer, params, false);
        // Resetting the flag lets a later `onCreate` rebuild the window.
        bannerIsInit = false;
    }


    public static void load_ad_delay(long delay) {
        // Clearing first collapses repeated calls into one pending load; for example, a call with
        // 0 followed by one with 10000 leaves only the 10000 ms load.
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, delay);
    }
    private static void show_ad_visible(){
        if(mAdContainer!=null) {
            isBannerShowing = true;
            mAdContainer.setVisibility(View.VISIBLE);
        }
    }
    public static void post_show_ad_visible(long delay) {
        // The flags are set at once, although the container only turns visible after `delay` ms.
        can_show_ad = true;
        isBannerShowing = true;
        mHandler.removeMessages(AD_VISIBLE);
        mHandler.sendEmptyMessageDelayed(AD_VISIBLE, delay);
    }
    private static void show_ad_invisible() {
        if(mAdContainer!=null) {
            // While `Parms.launchPause` is set, hiding is deferred by re-posting itself every 2000
            // ms until the flag clears.
            if (Parms.launchPause) {
                if (can_show_ad) {
                    post_show_ad_invisible(2000);
                    can_show_ad=true;
                } else {
                    post_show_ad_invisible(2000);
                }
            } else {
                isBannerShowing=false;
                mAdContainer.setVisibility(View.GONE);
            }
        }
    }
    public static void post_show_ad_invisible(long delay) {
        can_show_ad = false;
        // Pending shows are also cancelled, so a hide request overrides a scheduled show and the
        // last request wins.
        mHandler.removeMessages(AD_VISIBLE);
        mHandler.removeMessages(AD_INVISIBLE);
        mHandler.sendEmptyMessageDelayed(AD_INVISIBLE, delay);
    }

    private static void load_ad() {
        displayAD();
    }

    @Override
    public void onAdReady() {
        MainUtils.show_log(ADTAG, "onAdReady");
        post_show_ad_visible(1000);//异步显示广告
    }



    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdFailed(VivoAdError reason) {
        MainUtils.show_log(ADTAG, "onAdFailed ==> reason: "+reason);
        // Failed loads are retried after 10000 ms.
        load_ad_delay(10000);
    }

    @Override
    public void onAdClick() {
        MainUtils.show_log(ADTAG, "onAdClick");
        show_ad_invisible();
    }

    @Override
    public void onAdClosed() {
        MainUtils.show_log(ADTAG, "onAdClosed");
        AdManager.onBannerAdClose(0);
        show_ad_invisible();
        // The next banner is loaded after the configured interval.
        load_ad_delay(Parms.BANNER_SHOW_INTERVAL);
    }

    private static VivoBannerAd mVivoBanner;
    private static void closeAD() {
        // This dereferences `mAdContainer`, so `bannerLayout` must have run; it also removes the
        // close image if present.
        mAdContainer.removeAllViews();
        if (mVivoBanner != null) {
            mVivoBanner.destroy();
        }

    }
    /**
     * Makes the container visible, discards the old banner, and builds a new one whose callbacks
     * go to a fresh `BannerAD` instance that only touches static state. If `getAdView` returns
     * null, the container stays empty.
     */
    private static void displayAD() {
        //显示广告
        show_ad_visible();
        //先关闭以前的广告
        closeAD();
        BannerAdParams.Builder builder = new BannerAdParams.Builder(Parms.BANNER_POS_ID);
        // The SDK refreshes the banner every 30 seconds.
        builder.setRefreshIntervalSeconds(30);

        mVivoBanner = new VivoBannerAd((Activity)mContext, builder.build(), new BannerAD());
        View adView = mVivoBanner.getAdView();
        if (adView != null) {
            mAdContainer.addView(adView);
        }
    }


    private static ImageView my_close_img;
    /**
     * The image is created lazily at 30x30 in the top-right corner; if opening the asset fails, a
     * blank `ImageView` is used instead, so later `addView` calls never get null.
     */
    private static void init_close_img() {
        if (my_close_img == null) {
            try {

                my_close_img = ViewUtils.getImageView(mContext,
                        mContext.getAssets().open(Parms.my_close_img_name),
                        30, 30,
                        Gravity.TOP | Gravity.RIGHT, new int[]{0, 0, 0, 0}, null);

            } catch (Exception e) {
                my_close_img = new ImageView(mContext);
                e.printStackTrace();
            }
        }
    }
    private static void add_close_img() {
        init_close_img();
        // Removing before adding keeps the image from being added twice, since adding a view that
        // already has a parent throws `IllegalStateException`.
        remove_close_img();
        mAdContainer.addView(my_close_img);
    }

    private static void remove_close_img() {
        init_close_img();
        mAdContainer.removeView(my_close_img);
    }

    private static boolean bannerIsInit = false;//横幅否初始
    private static WindowManager.LayoutParams params;
    private static WindowManager windowManager;
    /**
     * Records the views actually added to the window, so removal is only attempted on those views.
     */
    private static HashSet<View> windowsContainView = new HashSet<View>();
    private static void bannerLayout() {
        // Only the first call builds the window; later calls return until `onDestroy` clears the
        // flag.
        if (bannerIsInit) {
            MainUtils.show_log(ADTAG, "横幅布局已经加载还不用重复加载....");
            return;
        }
        bannerIsInit = true;
        mAdContainer  = new FrameLayout(mContext);
        MainUtils.show_log(ADTAG, "banner Layout(final Activity activity){");
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();

        int SCREEN_WIDTH = windowManager.getDefaultDisplay().getWidth();
        int SCREEN_HEIGHT = windowManager.getDefaultDisplay().getHeight();

        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSPARENT;
        // The window is 50 dp tall.
        params.height = ViewUtils.dip2px(mContext, 50);//动态获得横幅高度

        // `NOT_FOCUSABLE` and `NOT_TOUCH_MODAL` send key input and touches outside the banner to
        // the activity underneath.
        params.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        ban_par = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ban_par.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        // The container width is the shorter screen side, so it matches portrait width in either
        // orientation; for example, a 1920x1080 landscape screen gives 1080.
        if (SCREEN_HEIGHT < SCREEN_WIDTH) {
            ban_par.width = SCREEN_HEIGHT;
        } else {

            ban_par.width = SCREEN_WIDTH;
        }

        //横幅宽度
        params.width = SCREEN_WIDTH;


        // This overwrites the gravity set above; vertical placement comes only from
        // `Parms.BANNER_IN_TOP`.
        if (!Parms.BANNER_IN_TOP) {
            params.gravity = Gravity.BOTTOM;
            ban_par.gravity = Gravity.BOTTOM;
            MainUtils.show_log(ADTAG,"底部横幅");
        }else{
            params.gravity = Gravity.TOP;
            ban_par.gravity = Gravity.TOP;
            MainUtils.show_log(ADTAG,"顶部横幅");
        }
        // 0 is left, 1 is centre and 2 is right; any other value falls back to centre.
        switch (Parms.BANNER_HORIZONTAL_POSITION){
            case 0:
                params.gravity |= Gravity.LEFT;
                ban_par.gravity |= Gravity.LEFT;
                MainUtils.show_log(ADTAG,"横幅在左边");
                break;
            case 1:
                params.gravity |= Gravity.CENTER_HORIZONTAL;
                ban_par.gravity |= Gravity.CENTER_HORIZONTAL;
                MainUtils.show_log(ADTAG,"横幅在中间");
                break;
            case 2:
                params.gravity |= Gravity.RIGHT;
                ban_par.gravity |= Gravity.RIGHT;
                MainUtils.show_log(ADTAG,"横幅在右边");
                break;
            default:
                params.gravity |= Gravity.CENTER_HORIZONTAL;
                ban_par.gravity |= Gravity.CENTER_HORIZONTAL;
                MainUtils.show_log(ADTAG,"横幅在中间");
                break;
        }

        mAdContainer.setLayoutParams(ban_par);
        bannerWindowManagerRemoveOrAddView(windowManager, mAdContainer, params, true);
        // The container starts hidden until `onAdReady` schedules it to show.
        show_ad_invisible();

    }
    private static void bannerWindowManagerRemoveOrAddView(WindowManager windowManager, View view, WindowManager.LayoutParams params, boolean add) {
        try {
            if (add) {
                windowManager.addView(view, params);
                // Recorded only after `addView` succeeds, so a failed add is never removed later.
                windowsContainView.add(view);

            } else if (windowsContainView.contains(view)) {
                windowManager.removeView(view);
                windowsContainView.remove(view);
            }
        } catch (Exception e) {
            // Window errors are logged and not rethrown.
            MainUtils.showExceptionLog(ADTAG, e);
        }
    }
}
