package com.belribex.lolicam;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's switches, read from its settings by init: whether the app may run, whether the
 * update check is sent, whether exit popups may show ads, and how many times the payment screen
 * opens by itself.
 */
public class AppConfig {
    public static String appEnabled;
    public static boolean updateEnabled;
    public static String popupEnabled;
    public static int maxProShowCount;

    public static void init(Context context) {
        SharedPreferences settings = context.getSharedPreferences(BaseActivity.PREFS_SETTINGS, Context.MODE_PRIVATE);
        appEnabled = settings.getString("appEnabled", "true");
        updateEnabled = settings.getBoolean("updateEnabled", true);
        popupEnabled = settings.getString("popupEnabled", "true");
        maxProShowCount = settings.getInt("maxProShowCount", 3);
    }
}
