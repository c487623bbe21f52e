package com.belribex.lolicam;

import com.ali.fixHelper;
import com.belribex.lolicam.payment.PaymentManager;

/**
 * Holds the activity passed at construction, which keeps that activity reachable for as long as
 * this object is.
 */
class PaymentTestActivity$2 extends HttpCallback<String> {
    final PaymentTestActivity activity;

    static {
        fixHelper.fixfunc(new int[]{3029, 3030, 3031});
    }

    PaymentTestActivity$2(PaymentTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(HttpRequest request, Exception e, int id) {
        activity.onPaymentResult(2, PaymentManager.RESULT_FAILED, e.getMessage());
    }

    @Override
    public void onSuccess(String response, int id) {
        activity.paymentManager.pay(2, response, activity);
    }
}
