/*
 * Runs one rewarded video ad slot through a static Handler. onCreate stores the Activity context
 * and schedules the first load. goto_video_activity records the reward type and posts a delayed
 * play. The ad SDK's listener callbacks then report show, reward, close and failure to AdManager
 * with that type, and schedule the next load. All state is static except can_reward, which lives
 * on the listener instance built with each VivoVideoAd, so it starts false again for every newly
 * built ad.
 */
package com.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;

import com.gamecontrol.GameManager;
import com.sdk.utils.AdManager;
import com.sdk.utils.MainUtils;
import com.sdk.utils.Parms;
import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

public class RewardVideoAD  implements VideoAdListener{

	private static final String TAG = "RewardVideoAD";
    private static Context mMainActivity;
    public static Context mContext;

    //当前展示的是什么奖励
    public static int rewar_type = -1;


    public static String REWARD_TYPE = "REWARD_TYPE";

    private static final int LOAD_AD = 1;
    private static final int PLAY_AD = 2;
    private static final int FINISH_ACTIVITY = 3;

    private static final int SHOW_VIDEO = 0;


    public static VivoVideoAd mVideoAD;
    public static VideoAdParams.Builder mVideoADResponse;
    private static ActivityBridge mActivityBridge;

    /**
     * Set to false when playback starts, and to true on completion or on close.
     */
    public static boolean has_video_finish;
    private static SurfaceView mView;

    /**
     * Built during class initialization with the no-argument constructor, so it binds to the
     * Looper of whichever thread first touches this class. Every load, play and finish request
     * goes through it, and each posting helper removes pending messages of its kind before
     * sending, so only one of each waits at a time.
     */
    private static  Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

                case LOAD_AD:
                    loadVideo();


                    break;

                case PLAY_AD:

                    playVideo();
                    break;

                case FINISH_ACTIVITY:

                    finish_video_activity();

                    break;

                case SHOW_VIDEO:
                    // SHOW_VIDEO is routed to a method whose body is empty, so handling it has no
                    // effect.
                    gotoActivityShowAd(rewar_type);

                    break;

            }
        }
    };

    //播放完才放奖励
    public boolean can_reward = false;
    public static void onCreate(Context context){
        mContext = context;


        init();
    }
    private static void init() {

        requestVideoAD();
    }
    /**
     * Replaces any pending load instead of queueing another, so the last delay requested wins. For
     * example, onVideoCompletion asks for 1000 ms and a following onVideoClose asks for 3000 ms,
     * which leaves a single load 3000 ms after the close.
     */
    public static void loadVideoDelay(long delayMill) {
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, delayMill);
    }
    public static void requestVideoAD() {
        // mContext must be an Activity or this cast throws. The ad built here is replaced by
        // loadVideo before any loadAd call, so only the three-second delayed load actually
        // requests an ad.
        mVideoAD = new VivoVideoAd((Activity) mContext, new VideoAdParams.Builder(Parms.REWARD_VIDEO_POS_ID).build(), new RewardVideoAD());
        loadVideoDelay(3000);
    }

    public static void setActivityBridge(ActivityBridge activityBridge) {
        mActivityBridge = activityBridge;
    }

    public static void loadVideo(){

        // Builds a new ad and listener on every load, so can_reward starts false for each ad.
        mVideoAD = new VivoVideoAd((Activity) mContext, new VideoAdParams.Builder(Parms.REWARD_VIDEO_POS_ID).build(), new RewardVideoAD());
        reset_load_time();
        mVideoAD.loadAd();
    }

    public static void playVideo() {
        try {

            // Runs on the Handler's thread. showAd is posted to the UI thread and reads mVideoAD
            // when it runs, so it shows whichever ad loadVideo built most recently.
            BannerAD.post_show_ad_visible(0);
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mVideoAD.showAd((Activity) mContext);
                }
            });
        }catch (Exception e)
        {
            MainUtils.showExceptionLog(TAG,e);
        }

    }

    public static void post_play_video(long delayTime){
        mHandler.removeMessages(PLAY_AD);
        mHandler.sendEmptyMessageDelayed(PLAY_AD,delayTime);
    }

    /**
     * Only records the context and reward type, and playback starts after delayTime through
     * PLAY_AD. Every callback of the shown ad reports against rewar_type as it stands at that
     * moment, so a second call before playback overwrites the type for the first.
     */
    public static void goto_video_activity(int reward_type, long delayTime, final Context context){
        mMainActivity = context;

        rewar_type = reward_type;
        post_play_video(delayTime);

    }





    // 不做任何事，视频由 playVideo 直接播放
    public static void gotoActivityShowAd(int reward_type)
    {




    }

    @Deprecated
    public static void finish_video_activity() {

    }

    public static void post_finish_video_activity(long time){
        mHandler.removeMessages(FINISH_ACTIVITY);
        mHandler.sendEmptyMessageDelayed(FINISH_ACTIVITY,time);
    }
    public static void onDestroy() {
    }

    private  static void reset_load_time(){
    }

    public static void onResume() {
        if (null != mActivityBridge) {
            mActivityBridge.onResume();
        }
    }

    public static void onPause() {
        if (null != mActivityBridge) {
            mActivityBridge.onPause();
        }
    }
    @Override
    public void onAdLoad() {
        MainUtils.show_log(TAG, "广告请求成功");

    }

    @Override
    public void onAdFailed(String result) {
        MainUtils.show_log(TAG, "广告请求失败" + result);
        // A failed request waits 10000 ms before loading again, longer than the 3000 ms used after
        // a close or playback error.
        loadVideoDelay( 10000);
    }

    @Override
    public void onVideoStart() {
        MainUtils.show_log(TAG, "onVideoStart");
        AdManager.onVideoAdShow(rewar_type);
        has_video_finish=false;

    }

    @Override
    public void onRequestLimit() {

    }

    @Override
    public void onVideoCompletion() {
        MainUtils.show_log(TAG, "视频播放完成，奖励发放成功");
        AdManager.onVideoAdReward(rewar_type);
        has_video_finish = true;
        loadVideoDelay( 1000);
        // Tells the game through message 0 on GameManager's handler, after AdManager has been
        // asked to grant the reward.
        GameManager.handler.sendEmptyMessage(0);

    }

    @Override
    public void onVideoClose(int i) {
        MainUtils.show_log(TAG, "视频播放被用户中断");
        AdManager.onVideoAdClose(rewar_type);
        has_video_finish = true;


        // can_reward is set only by onVideoCloseAfterComplete on this same listener. A close
        // without it is reported as a failed reward for the current type.
        if (!can_reward)
        {
            AdManager.onVideoAdRewardFailed(rewar_type);
        }




        loadVideoDelay( 3000);




    }

    @Override
    public void onVideoCloseAfterComplete() {

        can_reward = true;
        MainUtils.show_log(TAG, "视频播放完成，onVideoCloseAfterComplete");




    }

    @Override
    public void onVideoError(String result) {
        MainUtils.show_log(TAG, "视频播放错误 : " + result);

        loadVideoDelay(3000);

    }

    @Override
    public void onFrequency() {
        MainUtils.show_log(TAG, "广告请求过于频繁");
    }

    @Override
    public void onNetError(String errorMsg) {
        MainUtils.show_log(TAG, errorMsg);
        // A network error counts as a failed reward for the current type, and loading is retried
        // after 10000 ms.
        AdManager.onVideoAdRewardFailed(rewar_type);
        loadVideoDelay(10000);
    }
}
