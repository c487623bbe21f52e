package com.belribex.lolicam;

import android.app.Activity;

import com.tencent.mobileqq.openpay.api.OpenApi;

/**
 * Handles the QQ wallet pay callbacks that reach an activity, through the QQ wallet SDK.
 */
public class QWalletCallbackHandler {
    public final Activity activity;
    public final OpenApi api = new OpenApi();

    public QWalletCallbackHandler(Activity activity) {
        this.activity = activity;
    }
}
