/*
 * Relays between game code, channel-specific ad and payment implementations, and analytics. Ad
 * callbacks arrive as the on*Ad* methods, which send analytics events and, for rewards, hand off
 * to RewardUtils. Game requests go either straight to channel_ad_api or as messages to a static
 * Handler, which shows dialogs, the shop or the payment flow on that Handler's thread. onCreate
 * must run first, because the events use mContext. Ad and payment requests are dropped while their
 * interfaces are null, except app exit, which falls back to a local dialog.
 */
package com.sdk.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.sdk.interfaces.DialogButtonListener;
import com.sdk.interfaces.ICommonMethod;

public class AdManager {

    private static final String TAG = "AdManager";

    public static Context mContext;

    private static final int APP_EXIT = 0;
    private static final int DO_PAY = 1;
    private static final int VIDEO_DIALOG = 2;
    private static final int GET_GEM = 3;
    private static final int GET_MONEY = 4;
    private static final int APP_EXIT_DIALOG = 5;
    private static final int SHOW_SHOP = 6;
    private static final int SHOW_DIY_DIALOG = 7;

    /**
     * Created during class initialization with the no-argument constructor, so it is bound to the
     * Looper of the thread that first loads this class. Dialogs and channel calls are made on that
     * thread.
     */
    private static   Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

                case APP_EXIT:

                    // With a payment interface present, that interface handles exit entirely.
                    // Without one, the game's own confirmation dialog is shown.
                    if (channel_pay_api != null) {
                        channel_pay_api.on_app_exit();
                    } else
                    {
                        show_exit_dialog();
                    }

                    break;
                case DO_PAY:

                    if (channel_pay_api!=null)
                    {
                        // msg.obj is the prop name placed by do_pay. Without a payment interface
                        // the request is silently discarded.
                        channel_pay_api.do_pay((String) msg.obj);
                    }

                    break;

                case VIDEO_DIALOG:

                    show_video_dialog();
                    break;

                case GET_GEM:

                    // Reads video_ad_type when the message is handled, not when it was posted. A
                    // later post_show_* call that changes the type before then decides which type
                    // the dialog gets.
                    show_get_gem_dialog(video_ad_type);
                    break;

                case GET_MONEY:

                    show_get_money_dialog(video_ad_type);

                    break;

                case APP_EXIT_DIALOG:

                    show_exit_dialog();

                    break;


                case SHOW_SHOP:
                    ShowShop.showShop();
                    break;



                case SHOW_DIY_DIALOG:

                    ViewUtils.show_diy_dialog(mContext, "dialog_bg.png","dialog_close.png");

                    break;

            }
        }
    };

    /**
     * Private and set only through the three-argument onCreate. Every post_show_* ad request is a
     * no-op while it is null.
     */
    private static ICommonMethod channel_ad_api;
    public static ICommonMethod channel_pay_api;







    public static void onCreate(Context context){

        mContext = context;
    }

    /**
     * A null argument leaves the previously stored interface in place, so a later call cannot
     * clear them. The context is replaced on every call.
     */
    public static void onCreate(Context context, ICommonMethod channel_ad_api_app, ICommonMethod channel_pay_apis){

        mContext = context;
        if (channel_ad_api_app != null)
        {
            channel_ad_api = channel_ad_api_app;
        }

        if (channel_pay_apis != null) {
            channel_pay_api = channel_pay_apis;
        }


    }


    //视频广告的回调
    public static void onVideoAdReward(int videoType){
        MainUtils.show_log(TAG,"onVideoAdReward : " + videoType);
        MainUtils.onUmengEvent(mContext,Parms.AD_VIDEO_REWARD);
        // The only video callback that grants anything: the reward for videoType is handed to
        // RewardUtils after the analytics event.
        RewardUtils.giveReward(videoType);

    }

    public static void onVideoAdRewardFailed(int videoType) {

        MainUtils.show_log(TAG,"onVideoAdRewardFailed : " + videoType);
        RewardUtils.rewardFailed(videoType);
    }

    public static void onVideoAdShow(int videoType){

        MainUtils.onUmengEvent(mContext,Parms.AD_VIDEO_SHOW);
        // Each event is sent twice, once generic and once suffixed with the type. For example,
        // type 2 gives Parms.AD_VIDEO_SHOW + "_2", and the -1 default type gives
        // Parms.AD_VIDEO_SHOW + "_-1".
        MainUtils.onUmengEvent(mContext,Parms.AD_VIDEO_SHOW + "_" + videoType);
        // Types 0, 1 and 2 only add a log line, and every other type is counted in analytics
        // without a log. The same holds for each switch below.
        switch (videoType){
            case 0:
                MainUtils.show_log(TAG,"onVideoAdShow 0000 : " + videoType);
                break;

            case 1:
                MainUtils.show_log(TAG,"onVideoAdShow 1111 : " + videoType);
                break;

            case 2:
                MainUtils.show_log(TAG,"onVideoAdShow 2222 : " + videoType);
                break;
            default:

                break;

        }
    }

    public static void onVideoAdClose(int videoType) {
        MainUtils.onUmengEvent(mContext,Parms.AD_VIDEO_CLOSE);
        MainUtils.onUmengEvent(mContext,Parms.AD_VIDEO_CLOSE + "_" + videoType);
        switch (videoType){
            case 0:
                MainUtils.show_log(TAG,"onVideoAdClose 0000 : " + videoType);
                break;

            case 1:
                MainUtils.show_log(TAG,"onVideoAdClose 1111 : " + videoType);
                break;

            case 2:
                MainUtils.show_log(TAG,"onVideoAdClose 2222 : " + videoType);
                break;
            default:

                break;

        }
    }

    public static void onVideoAdClick(int videoType) {
        MainUtils.onUmengEvent(mContext,Parms.AD_VIDEO_CLICK);
        MainUtils.onUmengEvent(mContext,Parms.AD_VIDEO_CLICK + "_" + videoType);
        switch (videoType){
            case 0:
                MainUtils.show_log(TAG,"onVideoAdClick 0000 : " + videoType);
                break;

            case 1:
                MainUtils.show_log(TAG,"onVideoAdClick 1111 : " + videoType);
                break;

            case 2:
                MainUtils.show_log(TAG,"onVideoAdClick 2222 : " + videoType);
                break;
            default:

                break;

        }
    }
    public static void onInterAdClick(int videoType) {
        MainUtils.onUmengEvent(mContext,Parms.AD_INTER_CLICK);
        MainUtils.onUmengEvent(mContext,Parms.AD_INTER_CLICK + "_" + videoType);
        switch (videoType){
            case 0:
                MainUtils.show_log(TAG,"onInterAdClick 0000 : " + videoType);
                break;

            case 1:
                MainUtils.show_log(TAG,"onInterAdClick 1111 : " + videoType);
                break;

            case 2:
                MainUtils.show_log(TAG,"onInterAdClick 2222 : " + videoType);
                break;
            default:

                break;

        }
        // Unlike the other interstitial and banner callbacks, a click also grants the reward for
        // its type through RewardUtils.
        RewardUtils.giveReward(videoType);
    }
    public static void onInterAdShow(int videoType) {
        MainUtils.onUmengEvent(mContext,Parms.AD_INTER_SHOW);
        MainUtils.onUmengEvent(mContext,Parms.AD_INTER_SHOW + "_" + videoType);
        switch (videoType){
            case 0:
                MainUtils.show_log(TAG,"onInterAdShow 0000 : " + videoType);
                break;

            case 1:
                MainUtils.show_log(TAG,"onInterAdShow 1111 : " + videoType);
                break;

            case 2:
                MainUtils.show_log(TAG,"onInterAdShow 2222 : " + videoType);
                break;
            default:

                break;

        }

    }
    public static void onInterAdClose(int videoType) {
        MainUtils.onUmengEvent(mContext,Parms.AD_INTER_CLOSE);
        MainUtils.onUmengEvent(mContext,Parms.AD_INTER_CLOSE + "_" + videoType);
        switch (videoType){
            case 0:
                MainUtils.show_log(TAG,"onInterAdClose 0000 : " + videoType);
                break;

            case 1:
                MainUtils.show_log(TAG,"onInterAdClose 1111 : " + videoType);
                break;

            case 2:
                MainUtils.show_log(TAG,"onInterAdClose 2222 : " + videoType);
                break;
            default:

                break;

        }
    }


    public static void onBannerAdClose(int videoType) {
        MainUtils.onUmengEvent(mContext,Parms.AD_BANNER_CLOSE);
        MainUtils.onUmengEvent(mContext,Parms.AD_BANNER_CLOSE + "_" + videoType);
        switch (videoType){
            case 0:
                MainUtils.show_log(TAG,"onBannerAdClose 0000 : " + videoType);
                break;

            case 1:
                MainUtils.show_log(TAG,"onBannerAdClose 1111 : " + videoType);
                break;

            case 2:
                MainUtils.show_log(TAG,"onBannerAdClose 2222 : " + videoType);
                break;
            default:

                break;

        }
    }
    public static void onBannerAdShow(int videoType) {
        MainUtils.onUmengEvent(mContext,Parms.AD_BANNER_SHOW);
        MainUtils.onUmengEvent(mContext,Parms.AD_BANNER_SHOW + "_" + videoType);
        switch (videoType){
            case 0:
                MainUtils.show_log(TAG,"onBannerAdShow 0000 : " + videoType);
                break;

            case 1:
                MainUtils.show_log(TAG,"onBannerAdShow 1111 : " + videoType);
                break;

            case 2:
                MainUtils.show_log(TAG,"onBannerAdShow 2222 : " + videoType);
                break;
            default:

                break;

        }
    }

    public static void onBannerAdClick(int videoType) {
        MainUtils.onUmengEvent(mContext,Parms.AD_BANNER_CLICK);
        MainUtils.onUmengEvent(mContext,Parms.AD_BANNER_CLICK + "_" + videoType);
        switch (videoType){
            case 0:
                MainUtils.show_log(TAG,"onBannerAdClick 0000 : " + videoType);
                break;

            case 1:
                MainUtils.show_log(TAG,"onBannerAdClick 1111 : " + videoType);
                break;

            case 2:
                MainUtils.show_log(TAG,"onBannerAdClick 2222 : " + videoType);
                break;
            default:

                break;

        }
    }

    //显示自定义对话框
    public static void post_show_diy_dialog(){


        // Sent immediately and without removing earlier ones, so rapid calls queue one dialog
        // each.
        mHandler.sendEmptyMessage(SHOW_DIY_DIALOG);

    }
    public static void onSplashAdClick(int videoType) {
        MainUtils.onUmengEvent(mContext,Parms.AD_SPLASH_CLICK);
        MainUtils.onUmengEvent(mContext,Parms.AD_SPLASH_CLICK + "_" + videoType);
        switch (videoType){
            case 0:
                MainUtils.show_log(TAG,"onBannerAdClick 0000 : " + videoType);
                break;

            case 1:
                MainUtils.show_log(TAG,"onBannerAdClick 1111 : " + videoType);
                break;

            case 2:
                MainUtils.show_log(TAG,"onBannerAdClick 2222 : " + videoType);
                break;
            default:

                break;

        }
    }

    public static void onSplashAdShow(int videoType) {
        MainUtils.onUmengEvent(mContext,Parms.AD_SPLASH_SHOW);
        MainUtils.onUmengEvent(mContext,Parms.AD_SPLASH_SHOW + "_" + videoType);
        switch (videoType){
            case 0:
                MainUtils.show_log(TAG,"onBannerAdClick 0000 : " + videoType);
                break;

            case 1:
                MainUtils.show_log(TAG,"onBannerAdClick 1111 : " + videoType);
                break;

            case 2:
                MainUtils.show_log(TAG,"onBannerAdClick 2222 : " + videoType);
                break;
            default:

                break;

        }
    }

    public static void post_show_shop(){
        MainUtils.show_log(TAG,"post_show_shop");


        // Shows the shop one second later. There is no removeMessages here, so each call queues
        // its own SHOW_SHOP.
        mHandler.sendEmptyMessageDelayed(SHOW_SHOP,1000);

    }



    public static void post_show_video(int videoType,long delayTime){

        MainUtils.show_log(TAG,"post_show_video");

        if (channel_ad_api != null) {

            // The channel implementation decides the delay handling. Nothing happens if onCreate
            // never supplied an ad interface.
            channel_ad_api.post_show_video(videoType,delayTime);
        }

    }

    public static void post_show_inter(int videoType,long delayTime){

        MainUtils.show_log(TAG,"post_show_inter");

        if (channel_ad_api != null) {

            channel_ad_api.post_show_inter(videoType, delayTime);
        }

    }

    public static void post_show_banner(int videoType,long delayTime){

        MainUtils.show_log(TAG,"post_show_banner");

        if (channel_ad_api != null) {

            channel_ad_api.post_show_banner(videoType, delayTime);
        }

    }

    public static void post_hide_banner_invisible(int videoType,long delayTime){

        MainUtils.show_log(TAG,"post_hide_banner");

        if (channel_ad_api != null) {

            channel_ad_api.post_hide_banner_invisible(videoType, delayTime);
        }

    }

    public static void on_app_exit(){

        MainUtils.show_log(TAG,"on_app_exit");



        // Posted rather than handled inline, so the exit decision runs on the Handler's thread.
        mHandler.sendEmptyMessage(APP_EXIT);
    }


    public static void post_show_exit_dialog(){

        // Removing first collapses repeated requests into one pending exit dialog.
        mHandler.removeMessages(APP_EXIT_DIALOG);
        mHandler.sendEmptyMessage(APP_EXIT_DIALOG);

    }
    public static void show_exit_dialog(){

        // The two buttons map in order to DialogButtonListener indexes 0 and 1.
        ViewUtils.show_dialog("提示", "你确定要退出游戏吗?", new String[]{"退出","点错了"},
                new DialogInterface.OnClickListener[]{

                        new DialogButtonListener(0),
                        new DialogButtonListener(1),


                });
    }






    /**
     * Shared between the post_show_* methods, which set it before posting, and the handler, which
     * passes it to the gem and money dialogs. It stays at -1 until one of those setters runs.
     */
    public static int video_ad_type = -1;
    public static void post_show_get_gem_dialog(int type){
        // Stored before posting because the GET_GEM message carries no payload, and the handler
        // reads the type back from this field.
        video_ad_type = type;
        mHandler.removeMessages(GET_GEM);
        mHandler.sendEmptyMessage(GET_GEM);
    }
    public static void show_get_gem_dialog(int type) {

        video_ad_type = type;
        ViewUtils.show_dialog("提示:", "点击\"获取\"增加100钻石", new String[]{"获取"},
                new DialogInterface.OnClickListener[]{

                        new DialogButtonListener(3),
                        new DialogButtonListener(1),


                });
    }

    public static void post_show_get_money_dialog(int type){
        video_ad_type = type;
        mHandler.removeMessages(GET_MONEY);
        mHandler.sendEmptyMessage(GET_MONEY);
    }
    public static void show_get_money_dialog(int type) {
        video_ad_type = type;
        ViewUtils.show_dialog("提示:", "点击\"获取\"增加500金钱", new String[]{"获取"},
                new DialogInterface.OnClickListener[]{

                        new DialogButtonListener(4),
                        new DialogButtonListener(1),


                });
    }
    public static void post_show_video_dialog(int type){
        // Stored for later use: show_video_dialog itself takes no type, and the confirm button
        // gets listener index 2.
        video_ad_type = type;
        mHandler.removeMessages(VIDEO_DIALOG);
        mHandler.sendEmptyMessage(VIDEO_DIALOG);
    }
    public static void show_video_dialog() {

        ViewUtils.show_dialog("视频广告", "是否观看视频获取?", new String[]{"确定","点错了"},
                new DialogInterface.OnClickListener[]{

                        new DialogButtonListener(2),
                        new DialogButtonListener(1),


                });
    }

    public static void do_pay(String propName){

        MainUtils.show_log(TAG,"do_pay");
        // obtainMessage takes a pooled Message already targeted at mHandler, and the prop name
        // travels in obj to the DO_PAY case.
        Message msg = mHandler.obtainMessage();
        msg.what = DO_PAY;
        msg.obj = propName;
        mHandler.sendMessage(msg);

    }

}
