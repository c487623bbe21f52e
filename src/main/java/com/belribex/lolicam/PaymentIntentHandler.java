package com.belribex.lolicam;

import android.app.Activity;

import app.helper.core.Strings;

/**
 * Handles the WeChat pay callbacks that reach an activity, through the WeChat SDK.
 */
public class PaymentIntentHandler {
    public final Activity activity;
    public final PaymentApi api;

    public PaymentIntentHandler(Activity activity) {
        this.activity = activity;
        this.api = new PaymentApiImpl(activity, activity.getString(Strings.wx_app_id));
    }
}
