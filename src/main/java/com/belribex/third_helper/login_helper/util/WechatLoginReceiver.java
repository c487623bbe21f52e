package com.belribex.third_helper.login_helper.util;

import android.content.Context;
import android.content.Intent;

/**
 * Carries the WeChat login result (code and error) from the callback activity to the login
 * plugin's side, as a broadcast inside the app.
 */
public class WechatLoginReceiver {
    public static final String ACTION = "com.belribex.third_helper.login_helper.WECHAT_LOGIN";

    public static void sendResult(Context context, String code, String errCode) {
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra("code", code).putExtra("errCode", errCode));
    }
}
