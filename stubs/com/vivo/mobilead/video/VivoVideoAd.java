// Stand-in for the vivo ad SDK (an ad service, not rebuilt here): only what the ad classes call.
package com.vivo.mobilead.video;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.model.AdThread;

// A loaded video plays to its end when shown; one not loaded answers onVideoError.
public class VivoVideoAd {
    private final VideoAdParams params;
    private final VideoAdListener listener;
    private boolean loaded;

    public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        if (TextUtils.isEmpty(params.posId)) {
            AdThread.post(() -> listener.onAdFailed("empty position id"));
            return;
        }
        AdThread.post(() -> {
            loaded = true;
            listener.onAdLoad();
        });
    }

    public void showAd(Activity activity) {
        if (!loaded) {
            AdThread.post(() -> listener.onVideoError("video not loaded"));
            return;
        }
        loaded = false;
        AdThread.post(() -> {
            listener.onVideoStart();
            listener.onVideoCompletion();
            listener.onVideoCloseAfterComplete();
        });
    }
}
