package com.belribex.lolicam;

import com.ali.fixHelper;

/**
 * Holds the activity passed at construction, which keeps that activity reachable for as long as
 * this object is.
 */
class PaymentTestActivity$2 extends com.zhy.http.okhttp.b.d_2 {
    final PaymentTestActivity activity;

    static {
        fixHelper.fixfunc(new int[]{3029, 3030, 3031});
    }

    PaymentTestActivity$2(PaymentTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public native void a(c.e call, Exception e, int id);

    public native void a(String response, int id);

    @Override
    public native void a(Object object, int id);
}
