package com.belribex.lolicam;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * How many times the payment screen has been shown to this user (its "proShowCount"), which
     * is logged with each order.
     */
    public static int getFeedCount(Context context) {
        return PrefsUtils.getInt(context, "proShowCount");
    }
}
