/*
 * Robolectric tests that drive MainActivity's ad flows through AdManager and the ad classes,
 * against vivo SDK classes that answer by posting to the main looper, so idle() runs that work
 * before each assertion. Results are read from Logcat: the GameManager handler logs each message
 * with its what and arg1, so one reward is one what=1 line for its type. Tests that blank a static
 * Parms position id restore it in finally, because later tests share that field.
 */
package com.sdk;

import static com.sdk.MainActivityTest.bannerContainer;
import static com.sdk.MainActivityTest.idle;
import static com.sdk.MainActivityTest.launch;
import static com.sdk.MainActivityTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.ads.BannerAD;
import com.sdk.ads.InterstitialAD;
import com.sdk.ads.NativeAD_New;
import com.sdk.ads.RewardVideoAD;
import com.sdk.utils.AdManager;
import com.sdk.utils.Parms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.IntConsumer;

@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    /**
     * Counts the GameManager lines with what=1 and this type, so a test expecting one reward fails
     * on zero or on a duplicate.
     */
    private static long rewards(int type) {
        return logged("GameManager", "what=1 arg1=" + type);
    }

    /**
     * android.R.id.content is the frame holding the view given to setContentView, so its child 0
     * is that view, such as the clickable ad from VivoInterstitialAd.showAd.
     */
    private static View content(Dialog dialog) {
        return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void rewardedVideoRewardsItsType_andAnEarlyCloseFails() {
        launch();
        // Shows the video loaded at launch for type 7. VivoVideoAd posts start, completion and
        // close-after-complete in one task, which idle(100) runs.
        AdManager.post_show_video(7, 0);
        idle(100);
        assertEquals(1, rewards(7));

        // An early close reported to a fresh RewardVideoAD is expected to send what=2 with arg1=7,
        // the type of the preceding show.
        new RewardVideoAD().onVideoClose(2);
        idle(0);
        assertEquals(1, logged("GameManager", "what=2 arg1=7"));
    }

    @Test
    public void interstitialHidesTheBanner_rewardsAClick_andReloadsOnClose() {
        launch();
        AdManager.post_show_inter(5, 0);
        idle(200);
        assertEquals(1, logged("InterstitialAD", "onAdShow"));
        assertEquals(View.GONE, bannerContainer().getVisibility());

        // Dismissing the dialog reports onAdClosed, so the banner must come back, and a second
        // onAdReady after the launch one shows the reload.
        ShadowDialog.getLatestDialog().dismiss();
        idle(200);
        assertEquals(View.VISIBLE, bannerContainer().getVisibility());
        assertEquals(2, logged("InterstitialAD", "onAdReady"));

        AdManager.post_show_inter(5, 0);
        idle(200);
        Dialog ad = ShadowDialog.getLatestDialog();
        // A click on the dialog's content reports onAdClick, which must reward type 5.
        content(ad).performClick();
        idle(200);
        assertEquals(1, rewards(5));

        String posId = Parms.INTERSTITIAL_POS_ID;
        try {
            // With an empty position id, load() posts onAdFailed, so the next show must open no
            // new dialog and log no third onAdShow.
            Parms.INTERSTITIAL_POS_ID = "";
            InterstitialAD.load_ad();
            idle(200);
            AdManager.post_show_inter(5, 0);
            idle(200);
            assertSame(ad, ShadowDialog.getLatestDialog());
            assertEquals(2, logged("InterstitialAD", "onAdShow"));
        } finally {
            Parms.INTERSTITIAL_POS_ID = posId;
        }
    }

    @Test
    public void nativeAdShowsTheLargeImage_closes_andRewardsAClick() {
        launch();
        FrameLayout window = ReflectionHelpers.getStaticField(NativeAD_New.class, "mllContent");
        NativeAD_New.show_ad_delay(4, 0);
        idle(500);
        View ad = window.getChildAt(0);
        // The title comes from NativeResponse, the mark label is expected to read 广告, and the
        // install button must have a background.
        assertEquals("vivo native ad", ((TextView) ad.findViewById(R.id.tv_app_title)).getText().toString());
        assertEquals("广告", ((TextView) ad.findViewById(R.id.tv_ad_mark_text)).getText().toString());
        assertNotNull(ad.findViewById(R.id.btn_install).getBackground());
        ImageView image = ad.findViewById(R.id.iv_image);
        // Waits for the large image and gives up after 100 rounds, which is at most 5 s of looper
        // time and 2 s of real sleep, before assertNotNull fails.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            idle(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertNotNull(image.getDrawable());

        // Closing removes the ad at once, with no idling.
        ad.findViewById(R.id.native_ad_close_btn).performClick();
        assertEquals(0, window.getChildCount());

        NativeAD_New.show_ad_delay(4, 0);
        idle(500);
        // registerView routes a click on the ad root to onClick, which must empty the window and
        // reward type 4.
        window.getChildAt(0).performClick();
        idle(0);
        assertEquals(0, window.getChildCount());
        assertEquals(1, rewards(4));
    }

    @Test
    public void bannerShowsHidesClosesAndRetriesAFailedLoad() {
        launch();
        FrameLayout banner = bannerContainer();
        AdManager.post_hide_banner_invisible(0, 0);
        idle(10);
        assertEquals(View.GONE, banner.getVisibility());
        AdManager.post_show_banner(0, 0);
        idle(10);
        assertEquals(View.VISIBLE, banner.getVisibility());

        ViewGroup adView = (ViewGroup) banner.getChildAt(0);
        // Child 0 of the ad view is its close button, which reports onAdClosed. The banner hides,
        // and after BANNER_SHOW_INTERVAL it is visible again with a new ad view.
        adView.getChildAt(0).performClick();
        idle(10);
        assertEquals(View.GONE, banner.getVisibility());
        idle(Parms.BANNER_SHOW_INTERVAL);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) != adView);

        String posId = Parms.BANNER_POS_ID;
        try {
            // With an empty id, the VivoBannerAd constructor posts onAdFailed and builds no view,
            // so the container stays empty. Once the id is restored, 10 s of idling must bring one
            // banner back.
            Parms.BANNER_POS_ID = "";
            BannerAD.load_ad_delay(0);
            idle(10);
            assertEquals(0, banner.getChildCount());
        } finally {
            Parms.BANNER_POS_ID = posId;
        }
        idle(10000);
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void destroyTakesTheAdWindowsAway_andARecreatedActivityAddsNewOnes() {
        MainActivity first = launch();
        FrameLayout banner = bannerContainer();
        FrameLayout nativeWindow = ReflectionHelpers.getStaticField(NativeAD_New.class, "mllContent");
        // A load scheduled 1000 ms ahead must not fill the destroyed activity's container when its
        // time comes.
        BannerAD.load_ad_delay(1000);
        first.onDestroy();
        idle(1000);
        assertFalse(banner.isAttachedToWindow());
        assertEquals(0, banner.getChildCount());
        assertFalse(nativeWindow.isAttachedToWindow());

        // This activity is built without launch(), so the init flags stay as destroy left them,
        // and the new containers must belong to this second activity.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3000);
        assertSame(second, bannerContainer().getContext());
        assertTrue(bannerContainer().isAttachedToWindow());
        assertEquals(1, bannerContainer().getChildCount());
        assertTrue(((FrameLayout) ReflectionHelpers.getStaticField(NativeAD_New.class, "mllContent")).isAttachedToWindow());
    }

    @Test
    public void backShowsTheExitDialog() {
        MainActivity activity = launch();
        activity.onBackPressed();
        idle(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你确定要退出游戏吗?", shadowOf(dialog).getMessage().toString());
        // The negative button only closes the dialog, while the positive one, after a second back
        // press, finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        idle(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rewardDialogsPlayTheVideoForTheirType() {
        launch();
        // The posters and expected messages pair by index, each using type 10 plus the index. For
        // example, index 1 shows the 100-gem text and must reward type 11 after its positive
        // button.
        IntConsumer[] dialogs = {AdManager::post_show_video_dialog, AdManager::post_show_get_gem_dialog, AdManager::post_show_get_money_dialog};
        String[] texts = {"是否观看视频获取?", "点击\"获取\"增加100钻石", "点击\"获取\"增加500金钱"};
        for (int type = 0; type < 3; type++) {
            dialogs[type].accept(10 + type);
            idle(0);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(texts[type], shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(1500);
            assertEquals(1, rewards(10 + type));
        }
    }

    @Test
    public void customDialogShowsItsImagesAndCloses() {
        launch();
        AdManager.post_show_diy_dialog();
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Child 0 is the background, whose bitmap is 320 pixels wide, and child 1 closes the
        // dialog at once when clicked.
        ViewGroup layout = (ViewGroup) content(dialog);
        ImageView background = (ImageView) layout.getChildAt(0);
        assertEquals(320, ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth());
        ImageView close = (ImageView) layout.getChildAt(1);
        assertNotNull(close.getDrawable());
        close.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shopOpensTheStorePageAfterItsDelay() {
        MainActivity activity = launch();
        AdManager.post_show_shop();
        // Nothing has started at 999 ms, and the store intent starts at 1000 ms.
        idle(999);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        idle(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.sdk", intent.getDataString());
    }

    @Test
    public void payIsAnsweredUnpaid() {
        launch();
        // ChannelPay.pay toasts the item name with 未支付 and returns false.
        AdManager.do_pay("gem_pack");
        idle(0);
        assertEquals("gem_pack: 未支付", ShadowToast.getTextOfLatestToast());
    }
}
