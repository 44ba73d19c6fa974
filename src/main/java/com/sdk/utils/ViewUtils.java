/*
 * Builds dialogs and image views, converts sizes and looks up resources for the ad code, using
 * AdManager.mContext when no context is passed. show_diy_dialog loads a background image and a
 * close image from assets and stacks them in a FrameLayout; getImageView sizes the close image in
 * dp through dip2px. Resource lookups go through getIdentifier against the app's own package.
 */
package com.sdk.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;

public class ViewUtils {

    private static final String TAG = "ViewUtils";

    //按钮 i 对应监听 i: 第一个为确定, 第二个为取消
    public static void show_dialog(String title, String msg, String[] buttons, DialogInterface.OnClickListener[] listeners) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AdManager.mContext)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false);
        // listeners must have at least as many entries as the buttons used, and any button after
        // the second is ignored. With an empty array the dialog has no buttons and is not
        // cancelable, so back cannot close it.
        if (buttons.length > 0) {
            builder.setPositiveButton(buttons[0], listeners[0]);
        }
        if (buttons.length > 1) {
            builder.setNegativeButton(buttons[1], listeners[1]);
        }
        builder.show();
    }

    //自定义对话框: 背景图, 右上角关闭图
    public static void show_diy_dialog(Context context, String bgAsset, String closeAsset) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout layout = new FrameLayout(context);
        // If either asset fails to open or decode, the method logs the error and returns before
        // showing the dialog.
        try {
            ImageView bg = new ImageView(context);
            bg.setImageBitmap(BitmapFactory.decodeStream(context.getAssets().open(bgAsset)));
            layout.addView(bg);
            // The close image is 30x30 dp in the top-right corner with no margins, and tapping it
            // dismisses the dialog.
            layout.addView(getImageView(context, context.getAssets().open(closeAsset), 30, 30,
                    Gravity.TOP | Gravity.RIGHT, new int[]{0, 0, 0, 0}, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    }));
        } catch (Exception e) {
            MainUtils.showExceptionLog(TAG, e);
            return;
        }
        dialog.setContentView(layout);
        dialog.show();
    }

    //宽高为 dp, margins 为 左上右下 (px)
    public static ImageView getImageView(Context context, InputStream in, int w, int h, int gravity, int[] margins, View.OnClickListener listener) {
        ImageView imageView = new ImageView(context);
        // If the data cannot be decoded, decodeStream returns null and the view stays blank.
        imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dip2px(context, w), dip2px(context, h), gravity);
        lp.setMargins(margins[0], margins[1], margins[2], margins[3]);
        imageView.setLayoutParams(lp);
        imageView.setOnClickListener(listener);
        return imageView;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 30 dp at density 2.75 gives
        // 82.5 + 0.5 = 83 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getPhoneWidth(Context context) {
        // Pixel sizes come from the current display metrics, not from dp.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getPhoneHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getLayoutResourceId(String name) {
        return getResourceId(name, "layout");
    }

    public static int getIdResourceId(String name) {
        return getResourceId(name, "id");
    }

    private static int getResourceId(String name, String type) {
        // Returns 0 when no resource of that name and type exists in the package.
        return AdManager.mContext.getResources().getIdentifier(name, type, AdManager.mContext.getPackageName());
    }
}
