// Stand-in for the game that hosts this SDK (not in this repository): it logs each message the SDK hands it.
package com.gamecontrol;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class GameManager {
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Log.d("GameManager", "what=" + msg.what + " arg1=" + msg.arg1);
        }
    };
}
