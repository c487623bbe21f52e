package com.belribex.lolicam;

import android.content.Context;

/**
 * The app's start-up work, done once a process: the callback is told the app has started.
 */
public class StartupHelper {
    static boolean started;

    public static void init(Context context, StartupCallback callback) {
        if (!started) {
            started = true;
            callback.onStartup();
        }
    }
}
