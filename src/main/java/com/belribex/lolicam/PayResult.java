package com.belribex.lolicam;

import android.content.Context;
import android.content.Intent;

/**
 * The app's pay result: a pay callback's answer, broadcast inside the app. Code 0 is paid; the
 * channels are the codes the payment screen pays with.
 */
public final class PayResult {
    public static final String ACTION = "com.belribex.lolicam.PAY_RESULT";
    public static final int CHANNEL_WECHAT = 2;
    public static final int CHANNEL_QQ = 3;

    public static void send(Context context, int channel, int code, String msg) {
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra("channel", channel).putExtra("code", code).putExtra("msg", msg));
    }
}
