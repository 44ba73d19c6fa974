// Stand-in for the vivo ad SDK (an ad service, not rebuilt here): only what the ad classes call.
package com.vivo.ad.video;

public interface ActivityBridge {
    void onResume();
    void onPause();
}
