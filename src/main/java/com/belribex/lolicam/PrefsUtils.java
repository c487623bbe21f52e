package com.belribex.lolicam;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings and counters, in the preferences "app".
 */
public class PrefsUtils {

    static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    /**
     * 0 when the key was never written.
     */
    public static int getInt(Context context, String key) {
        return getPrefs(context).getInt(key, 0);
    }

    /**
     * null when the key was never written.
     */
    public static String getString(Context context, String key) {
        return getPrefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }
}
