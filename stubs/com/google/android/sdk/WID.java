// Stand-in for the device-id SDK: a stable id derived from the device (its ANDROID_ID and build).
package com.google.android.sdk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class WID {
    public static String native_getId(Context context) {
        String seed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + Build.BRAND + Build.MODEL + Build.DEVICE + Build.BOARD;
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
