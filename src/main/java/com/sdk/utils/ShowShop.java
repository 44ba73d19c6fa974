/*
 * Opens the store page for this app's package with a market: view intent, and logs instead of
 * crashing when no store app can handle it.
 */
package com.sdk.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class ShowShop {

    private static final String TAG = "ShowShop";

    //打开应用商店中本应用的页面
    public static void showShop() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AdManager.mContext.getPackageName()));
        // Needed because AdManager.mContext may not be an activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AdManager.mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MainUtils.show_log(TAG, "no app store: " + e);
        }
    }
}
