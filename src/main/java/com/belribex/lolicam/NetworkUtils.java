package com.belribex.lolicam;

import android.content.Context;

public class NetworkUtils {

    /**
     * How many times the payment screen has been shown to this user (its "proShowCount"), which
     * is logged with each order.
     */
    public static int getFeedCount(Context context) {
        return PrefsUtils.getInt(context, "proShowCount");
    }
}
