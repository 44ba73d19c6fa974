// Stand-in for the store channel's billing (not rebuilt here): every payment answers unpaid.
package com.channel.pay;

import android.content.Context;
import android.widget.Toast;

public class ChannelPay {
    public static boolean pay(Context context, String propName) {
        Toast.makeText(context, propName + ": 未支付", Toast.LENGTH_SHORT).show();
        return false;
    }
}
