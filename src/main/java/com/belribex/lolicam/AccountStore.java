/*
 * Reads the signed-in platform profile from the private preferences file "account". Each getter
 * opens that file through getPrefs and returns one stored string.
 */
package com.belribex.lolicam;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The account's preferences, among them the platform profile saved after a sign-in.
 */
public class AccountStore {

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    /**
     * Each getter returns null when its key was never written, e.g. before any sign-in has saved a
     * profile.
     */
    public static String getPid(Context context) {
        return getPrefs(context).getString("pid", null);
    }

    public static String getPuid(Context context) {
        return getPrefs(context).getString("puid", null);
    }

    public static String getPname(Context context) {
        return getPrefs(context).getString("pname", null);
    }
}
