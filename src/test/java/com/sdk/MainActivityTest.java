/*
 * Starts MainActivity and checks that launch attaches a visible banner holding one ad and readies
 * one interstitial and one video. Its static helpers also serve AdJobsTest.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.sdk.ads.BannerAD;
import com.sdk.ads.NativeAD_New;
import com.sdk.utils.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // The ad classes keep their windows in static fields: each test starts the app as a new process would.
    static MainActivity launch() {
        // Both init flags are cleared before the activity is built, and BannerAD's flag is set
        // through reflection.
        NativeAD_New.bannerIsInit = false;
        ReflectionHelpers.setStaticField(BannerAD.class, "bannerIsInit", false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 3000 ms of idling runs the loads the SDK posts, so the ads are ready when a test begins.
        idle(3000);
        return activity;
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    static FrameLayout bannerContainer() {
        return ReflectionHelpers.getStaticField(BannerAD.class, "mAdContainer");
    }

    static long logged(String tag, String msg) {
        // Counts only exact message matches, so the whole string must agree.
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.equals(msg)).count();
    }

    @Test
    public void startsAndLoadsTheAds() {
        MainActivity activity = launch();

        assertSame(activity, AdManager.mContext);
        FrameLayout banner = bannerContainer();
        assertTrue(banner.isAttachedToWindow());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        // One onAdReady and one video success line show that each ad loaded exactly once at
        // launch.
        assertEquals(1, logged("InterstitialAD", "onAdReady"));
        assertEquals(1, logged("RewardVideoAD", "广告请求成功"));
    }
}
