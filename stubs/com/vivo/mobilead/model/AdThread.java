// Stand-in for the vivo ad SDK (an ad service, not rebuilt here): only what the ad classes call.
package com.vivo.mobilead.model;

import android.os.Handler;
import android.os.Looper;

// The SDK answers on the main looper, never inside the call.
public class AdThread {
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void post(Runnable callback) {
        main.post(callback);
    }
}
