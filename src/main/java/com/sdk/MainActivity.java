/*
 * Hosts the game screen and links it to the ad and payment code. On create it hands itself to
 * AdManager first, then starts the banner, interstitial, native and reward-video modules. Each
 * later lifecycle callback goes to those same four modules in the same order. Through
 * ICommonMethod it turns show, hide, exit and pay requests into calls on the matching ad module or
 * on ChannelPay.
 */
package com.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.channel.pay.ChannelPay;
import com.sdk.ads.BannerAD;
import com.sdk.ads.InterstitialAD;
import com.sdk.ads.NativeAD_New;
import com.sdk.ads.RewardVideoAD;
import com.sdk.interfaces.ICommonMethod;
import com.sdk.utils.AdManager;

//游戏主界面: 启动各广告, 并作为 AdManager 的广告与支付渠道
public class MainActivity extends Activity implements ICommonMethod {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any ad module starts and receives this activity in all three arguments.
        AdManager.onCreate(this, this, this);
        BannerAD.onCreate(this);
        InterstitialAD.onCreate(this);
        NativeAD_New.onCreate(this);
        RewardVideoAD.onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BannerAD.onResume();
        InterstitialAD.onResume();
        NativeAD_New.onResume();
        RewardVideoAD.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BannerAD.onPause();
        InterstitialAD.onPause();
        NativeAD_New.onPause();
        RewardVideoAD.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BannerAD.onDestroy();
        InterstitialAD.onDestroy();
        NativeAD_New.onDestroy();
        RewardVideoAD.onDestroy();
    }

    @Override
    public void onBackPressed() {
        AdManager.on_app_exit();
    }

    @Override
    public void post_show_video(int purpose, long delayMillis) {
        // Unlike the interstitial path, the reward video also needs this activity.
        RewardVideoAD.goto_video_activity(purpose, delayMillis, this);
    }

    @Override
    public void post_show_inter(int purpose, long delayMillis) {
        InterstitialAD.show_ad_delay(purpose, delayMillis);
    }

    @Override
    public void post_show_banner(int purpose, long delayMillis) {
        // The banner module takes only the delay, so purpose is dropped here and in the hide
        // method below.
        BannerAD.post_show_ad_visible(delayMillis);
    }

    @Override
    public void post_hide_banner_invisible(int purpose, long delayMillis) {
        BannerAD.post_show_ad_invisible(delayMillis);
    }

    @Override
    public void on_app_exit() {
        AdManager.post_show_exit_dialog();
    }

    @Override
    public void do_pay(String propName) {
        ChannelPay.pay(this, propName);
    }
}
