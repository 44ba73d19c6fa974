// Stand-in for the vivo ad SDK (an ad service, not rebuilt here): only what the ad classes call.
package com.vivo.ad.video;

public interface VideoAdListener {
    void onAdLoad();
    void onAdFailed(String result);
    void onVideoStart();
    void onRequestLimit();
    void onVideoCompletion();
    void onVideoClose(int position);
    void onVideoCloseAfterComplete();
    void onVideoError(String result);
    void onFrequency();
    void onNetError(String errorMsg);
}
