package com.belribex.lolicam;

import com.ali.fixHelper;
import com.belribex.lolicam.payment.PaymentManager;

/**
 * Holds the activity passed at construction, which keeps that activity reachable for as long as
 * this object is.
 */
class PaymentTestActivity$1 extends HttpCallback<String> {
    final PaymentTestActivity activity;

    static {
        fixHelper.fixfunc(new int[]{3032, 3033, 3034});
    }

    PaymentTestActivity$1(PaymentTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(HttpRequest request, Exception e, int id) {
        activity.onPaymentResult(1, PaymentManager.RESULT_FAILED, e.getMessage());
    }

    @Override
    public void onSuccess(String response, int id) {
        activity.paymentManager.pay(1, response, activity);
    }
}
