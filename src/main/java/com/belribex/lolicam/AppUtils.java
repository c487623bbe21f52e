package com.belribex.lolicam;

import android.content.Context;

public class AppUtils {

    public static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static ColorDrawableBuilder colorBuilder() {
        return new ColorDrawableBuilder();
    }

    public static StateDrawableBuilder stateBuilder() {
        return new StateDrawableBuilder();
    }

    /**
     * count frame delays in milliseconds for an animation at fps frames a second.
     */
    public static int[] buildDelays(float fps, int count) {
        int[] delays = new int[count];
        java.util.Arrays.fill(delays, Math.round(1000f / fps));
        return delays;
    }

    /**
     * The payment screen's introduction as the pay request's source parameter; "" for none.
     */
    public static String toPayParam(String introduction) {
        return introduction == null ? "" : introduction;
    }
}
