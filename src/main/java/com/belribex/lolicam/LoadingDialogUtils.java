package com.belribex.lolicam;

import android.app.Dialog;

/**
 * Holds the one loading dialog that BaseActivity.showLoading opened.
 */
public class LoadingDialogUtils {
    static Dialog dialog;

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
