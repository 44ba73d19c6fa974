// Stand-in for the vivo ad SDK (an ad service, not rebuilt here): only what the ad classes call.
package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> list);
    void onNoAD(AdError error);
    void onClick(NativeResponse response);
}
