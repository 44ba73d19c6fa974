// Stand-in for the vivo ad SDK (an ad service, not rebuilt here): only what the ad classes call.
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.AdThread;
import com.vivo.mobilead.model.VivoAdError;

// A banner loads when it is made: its view reports clicks, its close button (child 0) reports the close.
public class VivoBannerAd {
    private FrameLayout adView;

    public VivoBannerAd(Activity activity, BannerAdParams params, IAdListener listener) {
        if (TextUtils.isEmpty(params.posId)) {
            AdThread.post(() -> listener.onAdFailed(new VivoAdError(402, "empty position id")));
            return;
        }
        adView = new FrameLayout(activity);
        adView.setBackgroundColor(Color.parseColor("#FFE082"));
        adView.setOnClickListener(v -> listener.onAdClick());
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.parseColor("#263238"));
        close.setOnClickListener(v -> listener.onAdClosed());
        adView.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        AdThread.post(() -> {
            listener.onAdReady();
            listener.onAdShow();
        });
    }

    public View getAdView() {
        return adView;
    }

    public void destroy() {
        adView = null;
    }
}
