// Stand-in for the vivo ad SDK (an ad service, not rebuilt here): only what the ad classes call.
package com.vivo.mobilead.listener;

import com.vivo.mobilead.model.VivoAdError;

public interface IAdListener {
    void onAdReady();
    void onAdShow();
    void onAdFailed(VivoAdError error);
    void onAdClick();
    void onAdClosed();
}
