// Stand-in for the vivo ad SDK (an ad service, not rebuilt here): only what the ad classes call.
package com.vivo.ad.nativead;

import android.view.View;

import java.util.Collections;
import java.util.List;

// One large-image app ad whose image is an asset, so that it opens without a network; it has no ad mark.
public class NativeResponse {
    private final NativeAdListener listener;

    public NativeResponse(NativeAdListener listener) {
        this.listener = listener;
    }

    public int[] getImgDimensions() {
        return new int[]{320, 200};
    }

    public List<String> getImgUrl() {
        return Collections.singletonList("file:///android_asset/dialog_bg.png");
    }

    public String getIconUrl() {
        return "file:///android_asset/ad_icon.png";
    }

    // 1 a web page, 2 an app to install, 8 an app already installed
    public int getAdType() {
        return 2;
    }

    public String getTitle() {
        return "vivo native ad";
    }

    public String getAdMarkUrl() {
        return "";
    }

    public String getAdMarkText() {
        return "";
    }

    public String getAdTag() {
        return "";
    }

    // 0 not installed
    public int getAPPStatus() {
        return 0;
    }

    public void registerView(View adView, View button) {
        adView.setOnClickListener(v -> listener.onClick(this));
        button.setOnClickListener(v -> listener.onClick(this));
    }
}
