package com.belribex.lolicam;

import android.content.Context;
import android.util.Log;

/**
 * The app's analytics events. No analytics service is part of this build, so each event goes to
 * the log under the tag "Analytics", as "event: value".
 */
public class AnalyticsUtils {

    public static void track(Context context, String event) {
        track(context, event, null);
    }

    public static void track(Context context, String event, String value) {
        Log.i("Analytics", event + ": " + value);
    }
}
