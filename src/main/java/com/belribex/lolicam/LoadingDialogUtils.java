package com.belribex.lolicam;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the one loading dialog that BaseActivity.showLoading opened, and the user's preferences
 * ("user"), where ProUtils keeps the pro status and the account type.
 */
public class LoadingDialogUtils {
    static Dialog dialog;

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public static boolean isShowing(Context context) {
        return dialog != null && dialog.isShowing();
    }

    public static void dismiss(Context context) {
        dismiss();
    }

    /**
     * Forgets a dialog that is no longer showing.
     */
    public static void refresh() {
        if (dialog != null && !dialog.isShowing()) {
            dialog = null;
        }
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static void setUserType(Context context, String type) {
        getPreferences(context).edit().putString("user_type", type).apply();
    }
}
