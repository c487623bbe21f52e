package com.belribex.lolicam;

import com.ali.fixHelper;
import com.belribex.lolicam.payment.PaymentManager;

/**
 * Holds the activity passed at construction, which keeps that activity reachable for as long as
 * this object is.
 */
class PaymentTestActivity$3 extends HttpCallback<String> {
    final PaymentTestActivity activity;

    static {
        fixHelper.fixfunc(new int[]{3017, 3018, 3019});
    }

    PaymentTestActivity$3(PaymentTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response, int id) {
        activity.paymentManager.pay(3, response, activity);
    }

    @Override
    public void onError(HttpRequest request, Exception e, int id) {
        activity.onPaymentResult(3, PaymentManager.RESULT_FAILED, e.getMessage());
    }
}
