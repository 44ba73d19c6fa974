/*
 * Loads a native ad and draws it as a large-image card in a centred square window over the
 * activity. `onCreate` stores the context, creates the one listener instance and adds an empty
 * `FrameLayout` through `WindowManager`. `show_ad_delay` and `load_ad_delay` post `LOAD_AD`, whose
 * handler starts a native ad request. `onADLoaded` keeps the first response and, when its image is
 * wide enough, inflates a layout by resource name, fills it, adds it to the container and
 * registers it with the response. The close button clears the container; an ad click clears it too
 * and reports `reward_type` to `AdManager`.
 */
package com.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.R;

import com.sdk.utils.AdManager;
import com.sdk.utils.MainUtils;
import com.sdk.utils.Parms;
import com.sdk.utils.ViewUtils;
import com.squareup.picasso.Picasso;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.util.HashSet;
import java.util.List;

public class NativeAD_New implements NativeAdListener {

    private static final String TAG = "NativeAD_New";
    private static final int SHOW_AD = 0;
    private static final int LOAD_AD = 1;
    /**
     * Must be an `Activity`, because `load_ad` casts it.
     */
    public static Context mContext;
    /**
     * Bound to the looper of the thread that first initializes this class; LOAD_AD starts a
     * request, while SHOW_AD only logs.
     */
    private static Handler mHandler = new Handler() {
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
    /**
     * The single instance that receives SDK callbacks, so the instance methods below can reach the
     * static state.
     */
    private static NativeAD_New mListener;

    private static VivoNativeAd mVivoNativeAd;
    private static NativeResponse mNativeResponse;
    /**
     * Stays -1 until `show_ad_delay(int, long)` sets it, keeps its value across loads, and is
     * passed on when the ad is clicked.
     */
    private static int reward_type = -1;

    public static void onCreate(Context context) {
        mContext = context;
        init();
    }

    private static void init() {
        mListener = new NativeAD_New();
        bannerLayout();
    }

    public static void onResume() {

    }

    public static void onPause() {


    }

    public static void onDestroy() {
        // Pending loads are dropped before the window is removed; the window is only removed if it
        // was recorded as added.
        mHandler.removeCallbacksAndMessages(null);
        bannerWindowManagerRemoveOrAddView(windowManager, mllContent, params, false);
        // Clearing the flag lets a later `onCreate` add a new window.
        bannerIsInit = false;
    }

    public static void load_ad_delay(long delay) {
        MainUtils.show_log(TAG, "load_ad_delay");
        // Clearing first keeps only the latest scheduled load.
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, delay);
    }

    private static void load_ad() {
        MainUtils.show_log(TAG, "load_ad");
        // If the rate check fails, the method returns without loading and schedules no retry.
        if (!MainUtils.can_show_ad_by_rate(100)) {
            MainUtils.show_log(TAG, "can not show ad");
            return;
        }
        NativeAdParams.Builder builder = new NativeAdParams.Builder(Parms.NATIVE_INTER_POS_ID);

        // Each load builds a new request object that replaces the previous reference.
        mVivoNativeAd = new VivoNativeAd((Activity) mContext, builder.build(), mListener);
        mVivoNativeAd.loadAd();
    }

    /**
     * Showing only schedules a load; the display happens later in `onADLoaded`.
     */
    public static void show_ad_delay(long delay) {
        load_ad_delay(delay);
    }

    public static void show_ad_delay(int type_reward, long delay) {
        MainUtils.show_log(TAG, "show_ad_delay");
        // The reward type is stored before scheduling, so the next click reports it.
        reward_type = type_reward;
        show_ad_delay(delay);

    }

    private static void show_ad() {
        MainUtils.show_log(TAG, "show_ad");
    }

    public static boolean bannerIsInit = false;//横幅否初始
    private static WindowManager.LayoutParams params;
    private static WindowManager windowManager;
    private static FrameLayout mllContent;
    private static HashSet<View> windowsContainView = new HashSet<View>();
    private static FrameLayout.LayoutParams ban_par;

    private static void bannerLayout() {
        // Only the first call builds the window until `onDestroy` clears the flag.
        if (bannerIsInit) {
            MainUtils.show_log(TAG, "横幅布局已经加载还不用重复加载....");
            return;
        }
        bannerIsInit = true;
        mllContent = new FrameLayout(mContext);
        MainUtils.show_log(TAG, "banner Layout(final Activity activity){");
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSPARENT;
        int SCREEN_WIDTH = ViewUtils.getPhoneWidth(mContext);
        int SCREEN_HEIGHT = ViewUtils.getPhoneHeight(mContext);

        params.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        params.gravity = Gravity.CENTER;


        // The window width is the shorter screen side and its height wraps the content; for
        // example, a 2340x1080 screen in landscape gives a width of 1080.
        if (SCREEN_WIDTH > SCREEN_HEIGHT) {
            params.width = SCREEN_HEIGHT;
        } else {
            params.width = SCREEN_WIDTH;
        }
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The container is a square whose side is the shorter screen side, such as 1080x1080 in
        // the example above.
        if (SCREEN_WIDTH > SCREEN_HEIGHT) {
            ban_par = new FrameLayout.LayoutParams(SCREEN_HEIGHT, SCREEN_HEIGHT);
        } else {
            ban_par = new FrameLayout.LayoutParams(SCREEN_WIDTH, SCREEN_WIDTH);
        }
        ban_par.gravity = Gravity.CENTER;


        mllContent.setLayoutParams(ban_par);
        // The window is added empty and stays in place even when its content is cleared.
        bannerWindowManagerRemoveOrAddView(windowManager, mllContent, params, true);

    }

    private static void bannerWindowManagerRemoveOrAddView(WindowManager windowManager, View view, WindowManager.LayoutParams params, boolean add) {
        try {
            if (add) {
                windowManager.addView(view, params);
                windowsContainView.add(view);

            } else if (windowsContainView.contains(view)) {
                windowManager.removeView(view);
                windowsContainView.remove(view);
            }
        } catch (Exception e) {
            MainUtils.showExceptionLog(TAG, e);
        }
    }

    /**
     * Clears the shown ad but leaves the window in place; it does nothing before `bannerLayout`
     * has run.
     */
    private static void close_ad() {
        if(mllContent!=null) {
            mllContent.removeAllViews();
        }
        }

    /**
     * Inflates the large-image layout by resource name and binds the current response to it. Each
     * view id is looked up by name, so the layout must define all of them.
     */
    private void showLargeImageAd() {
        MainUtils.show_log(TAG, "showLargeImageAd");
        View adView = LayoutInflater.from(mContext).inflate(ViewUtils.getLayoutResourceId("layout_stream_large_image"), null);
        ImageView mMainImage = adView.findViewById(ViewUtils.getIdResourceId("iv_image"));
        ImageView mIconImage = adView.findViewById(ViewUtils.getIdResourceId("iv_icon"));
        LinearLayout mAppInfoLayout = adView.findViewById(ViewUtils.getIdResourceId("ll_app_info"));
        TextView mAppNameTextView = adView.findViewById(ViewUtils.getIdResourceId("tv_app_title"));
        Button mAppInstallButton = adView.findViewById(ViewUtils.getIdResourceId("btn_install"));
        TextView mDescTextView = adView.findViewById(ViewUtils.getIdResourceId("tv_title"));
        ImageView native_ad_close_btn = adView.findViewById(ViewUtils.getIdResourceId("native_ad_close_btn"));
        native_ad_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close_ad();
            }
        });

        // The image height depends on the image view's measured width, which is only known after
        // layout. The listener removes itself, so this runs once, and the removal call name
        // differs before API 16.
        adView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    adView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                int targetWidth = mNativeResponse.getImgDimensions()[0];
                int targetHight = mNativeResponse.getImgDimensions()[1];
                int width = mMainImage.getMeasuredWidth();
                // Keeps the image's aspect ratio; for example, a measured width of 1000 with
                // 1280x720 dimensions gives round(1000 / 1280 * 720) = round(562.5) = 563.
                int realHeight = Math.round((float) width / targetWidth * targetHight);
                // The cast requires the parent of `iv_image` to be a `RelativeLayout`.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMainImage.getLayoutParams();
                params.height = realHeight;
                mMainImage.setLayoutParams(params);


                // Only the first image URL is loaded, and only after the height has been set.
                Picasso.with(mContext)
                        .load(mNativeResponse.getImgUrl().get(0))
                        .noFade()
                        .into(mMainImage);
            }
        });


        if (!TextUtils.isEmpty(mNativeResponse.getIconUrl())) {
            Picasso.with(mContext).load(mNativeResponse.getIconUrl()).into(mIconImage);
        }
        // Type 1 hides the app info row and puts the title in the description. Other types show
        // the title as the app name and hide the install button only for type 8; otherwise the
        // button is styled by app status.
        if (mNativeResponse.getAdType() == 1) {
            mAppInfoLayout.setVisibility(View.GONE);
            mDescTextView.setText(mNativeResponse.getTitle());
        } else {
            mDescTextView.setVisibility(View.GONE);
            mAppNameTextView.setText(mNativeResponse.getTitle());
            if (mNativeResponse.getAdType() == 8) {
                mAppInstallButton.setVisibility(View.GONE);
            } else {
                setButton(mAppInstallButton);
            }
        }
        renderAdLogoAndTag(adView);//渲染logo
        mllContent.addView(adView);

        // Registering with the install button lets the SDK handle clicks on the card, which arrive
        // in `onClick`.
        mNativeResponse.registerView(adView, mAppInstallButton);

    }


    /**
     * The mark URL image comes first, then the mark text, then the ad tag, then a built-in default
     * label; only one of the logo or the text stays visible.
     */
    private void renderAdLogoAndTag(View convertView) {
        ImageView adLogo = convertView.findViewById(ViewUtils.getIdResourceId("iv_ad_mark_logo"));
        TextView adMarkText = convertView.findViewById(ViewUtils.getIdResourceId("tv_ad_mark_text"));
        if (!TextUtils.isEmpty(mNativeResponse.getAdMarkUrl())) {
            adLogo.setVisibility(View.VISIBLE);
            adMarkText.setVisibility(View.GONE);
            Picasso.with(mContext).load(mNativeResponse.getAdMarkUrl()).into(adLogo);
        } else {
            String adTagText;
            if (!TextUtils.isEmpty(mNativeResponse.getAdMarkText())) {
                adTagText = mNativeResponse.getAdMarkText();
            } else if (!TextUtils.isEmpty(mNativeResponse.getAdTag())) {
                adTagText = mNativeResponse.getAdTag();
            } else {
                adTagText = "广告";//使用默认描述
            }
            adMarkText.setVisibility(View.VISIBLE);
            adLogo.setVisibility(View.GONE);
            adMarkText.setText(adTagText);
        }
    }

    private void setButton(Button button) {
        // Status 0, status 1 and any other value each pick a different AppCompat drawable.
        switch (mNativeResponse.getAPPStatus()) {
            case 0:
                button.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_radio_on_mtrl));
                break;
            case 1:
                button.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_radio_on_to_off_mtrl_animation));
                break;
            default:
                button.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_radio_off_to_on_mtrl_animation));
                break;
        }
    }


    @Override
    public void onADLoaded(List<NativeResponse> list) {
        MainUtils.show_log(TAG, "onADLoaded ");
        // Only the first response is used; a null or empty list is just logged.
        if (list != null && list.size() > 0 && list.get(0) != null) {
            mNativeResponse = list.get(0);
            mllContent.removeAllViews();
            // Only images wider than 240 px are shown. At 240 or less the container is cleared and
            // nothing new is added.
            if (mNativeResponse.getImgDimensions()[0] > 240) {//大图显示
                showLargeImageAd();
            }
        } else {
            MainUtils.show_log(TAG, "返回广告列表为空");
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // Nothing is retried on failure; the next load only runs if the caller schedules one.
        MainUtils.show_log(TAG, "onAdFailed === > reason: " + adError);
    }

    @Override
    public void onClick(NativeResponse nativeResponse) {
        MainUtils.show_log(TAG, "onAdClick");
        // The card is cleared before the click is reported with the stored reward type.
        close_ad();
        AdManager.onInterAdClick(reward_type);
    }
}
