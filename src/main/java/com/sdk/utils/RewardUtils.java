/*
 * Passes reward outcomes to the game as messages on GameManager.handler. The what field is
 * GIVE_REWARD or REWARD_FAILED, and arg1 carries the reward type. The game handles them later on
 * that handler's thread, not inside the call.
 */
package com.sdk.utils;

import android.os.Message;

import com.gamecontrol.GameManager;

public class RewardUtils {

    private static final String TAG = "RewardUtils";
    public static final int GIVE_REWARD = 1;
    public static final int REWARD_FAILED = 2;

    //把奖励类型交给游戏
    public static void giveReward(int type) {
        MainUtils.show_log(TAG, "giveReward : " + type);
        send(GIVE_REWARD, type);
    }

    public static void rewardFailed(int type) {
        MainUtils.show_log(TAG, "rewardFailed : " + type);
        send(REWARD_FAILED, type);
    }

    private static void send(int what, int type) {
        // obtainMessage takes a pooled Message already bound to this handler.
        Message msg = GameManager.handler.obtainMessage(what);
        msg.arg1 = type;
        GameManager.handler.sendMessage(msg);
    }
}
