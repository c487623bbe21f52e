package com.belribex.lolicam;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.sdk.WID;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's pro status, kept in LoadingDialogUtils.getPreferences: "is_pro" is set only by
 * setPro after a payment that succeeded, with its "expire_date"; "user_type" is the account type.
 */
public class ProUtils {

    public interface ProStatusListener {
        void onProStatusChanged();
    }

    static final List<ProStatusListener> listeners = new ArrayList<>();

    /**
     * A listener added twice is told once.
     */
    public static void addListener(ProStatusListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static boolean isPro() {
        return LoliCamApplication.context != null
                && LoadingDialogUtils.getPreferences(LoliCamApplication.context).getBoolean("is_pro", false);
    }

    /**
     * Records the pro status and its expiry date; the listeners are told when the status changed.
     */
    public static void setPro(Context context, boolean pro, String expireDate) {
        boolean changed = pro != isPro();
        LoadingDialogUtils.getPreferences(context).edit()
                .putBoolean("is_pro", pro).putString("expire_date", expireDate).commit();
        if (changed) {
            for (ProStatusListener listener : new ArrayList<>(listeners)) {
                listener.onProStatusChanged();
            }
        }
    }

    /**
     * The signed-in account's uid when it signed in on that platform (the bind ids: 1 WeChat, 2 QQ),
     * "" when it signed in elsewhere or nobody did.
     */
    public static String getUid(Context context, int platform) {
        return String.valueOf(platform).equals(AccountStore.getPid(context)) ? getUserId(context) : "";
    }

    /**
     * The device's stable id.
     */
    public static String getDeviceId(Context context) {
        return WID.native_getId(context);
    }

    /**
     * The signed-in account's id (the platform uid saved at sign-in), "" when nobody signed in.
     */
    public static String getUserId(Context context) {
        String puid = AccountStore.getPuid(context);
        return puid == null ? "" : puid;
    }

    /**
     * "0" unless another type was stored.
     */
    public static String getUserType(Context context) {
        return LoadingDialogUtils.getPreferences(context).getString("user_type", "0");
    }

    public static String getExpireDate(Context context) {
        return LoadingDialogUtils.getPreferences(context).getString("expire_date", "");
    }
}
