/*
 * Handles clicks for AdManager dialogs. The code given to the constructor picks the action, not
 * the which argument that the dialog reports.
 */
package com.sdk.interfaces;

import android.app.Activity;
import android.content.DialogInterface;

import com.sdk.utils.AdManager;

//AdManager 对话框的按钮: 0 退出, 1 点错了, 2/3/4 看视频/获取钻石/获取金钱
public class DialogButtonListener implements DialogInterface.OnClickListener {

    private final int button;

    public DialogButtonListener(int button) {
        this.button = button;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (button) {
            case 0:
                ((Activity) AdManager.mContext).finish();
                break;
            case 1:
                dialog.dismiss();
                break;
            case 2:
            case 3:
            case 4:
                // All three codes show the same video, with no delay.
                AdManager.post_show_video(AdManager.video_ad_type, 0);
                break;
            default:
                break;
        }
    }
}
