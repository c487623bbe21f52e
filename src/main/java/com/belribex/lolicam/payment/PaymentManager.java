package com.belribex.lolicam.payment;

import billing.Billing;

/**
 * Pays an order that the server made through the pay channel of its method (1 alipay, 2 WeChat,
 * 3 QQ wallet) and hands the channel's answer to the callback; result 0 is paid.
 */
public class PaymentManager {
    public static final int RESULT_PAID = 0;
    public static final int RESULT_FAILED = -1;

    public interface PaymentCallback {
        void onPaymentResult(int method, int result, String msg);
    }

    public void pay(int method, String orderInfo, PaymentCallback callback) {
        if (Billing.pay(method, orderInfo)) {
            callback.onPaymentResult(method, RESULT_PAID, "paid");
        } else {
            callback.onPaymentResult(method, RESULT_FAILED, "unpaid");
        }
    }
}
