// Stand-in for the vivo ad SDK (an ad service, not rebuilt here): only what the ad classes call.
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.text.TextUtils;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.AdThread;
import com.vivo.mobilead.model.VivoAdError;

// The ad shows in a dialog: a click on it reports onAdClick, its dismissal onAdClosed.
public class VivoInterstitialAd {
    private final Activity activity;
    private final InterstitialAdParams params;
    private final IAdListener listener;

    public VivoInterstitialAd(Activity activity, InterstitialAdParams params, IAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void load() {
        if (TextUtils.isEmpty(params.posId)) {
            AdThread.post(() -> listener.onAdFailed(new VivoAdError(402, "empty position id")));
        } else {
            AdThread.post(listener::onAdReady);
        }
    }

    public void showAd() {
        Dialog dialog = new Dialog(activity);
        View ad = new View(activity);
        ad.setBackgroundColor(Color.parseColor("#CE93D8"));
        ad.setOnClickListener(v -> listener.onAdClick());
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> listener.onAdClosed());
        dialog.show();
        AdThread.post(listener::onAdShow);
    }
}
