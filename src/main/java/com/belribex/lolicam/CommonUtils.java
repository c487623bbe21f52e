package com.belribex.lolicam;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.Map;

public class CommonUtils {

    /**
     * Throws when the text is not JSON of that shape; empty text gives null.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    public static void showToast(String text) {
        Toast.makeText(LoliCamApplication.context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Seconds since the epoch, as the server's ts parameter.
     */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Makes the folder that downloads are saved in.
     */
    public static void initStorage(Context context) {
        context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * Whether a signing certificate of the package has this md5 (hex, either case).
     */
    public static boolean verifySignature(Context context, String packageName, String md5) {
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null) {
                for (Signature signature : signatures) {
                    if (md5.equalsIgnoreCase(SignUtils.md5(signature.toByteArray()))) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * The app has to be online at least once every interval ms: an online start records the time
     * and passes, an offline one passes only while the last online start is no older than that.
     */
    public static boolean checkInterval(Context context, long interval, boolean online) {
        SharedPreferences prefs = context.getSharedPreferences("interval", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        if (online) {
            prefs.edit().putLong("lastOnline", now).apply();
            return true;
        }
        return now - prefs.getLong("lastOnline", 0) <= interval;
    }

    public static int dpToPx(Context context, int dp) {
        return AppUtils.dp(context, dp);
    }

    public static InterstitialData parseInterstitial(String body) {
        return new Gson().fromJson(body, InterstitialData.class);
    }

    /**
     * Posts params to url as a form.
     */
    public static void send(String url, Map<String, String> params, HttpCallback callback) {
        ApiClient.post(url, params, callback);
    }
}
