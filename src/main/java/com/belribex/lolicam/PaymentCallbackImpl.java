package com.belribex.lolicam;

/**
 * How PaymentLogicFragment tells the fragment that owns it that a payment ended.
 */
public class PaymentCallbackImpl {
    public final PaymentLogicFragment.PaymentCallback target;

    public PaymentCallbackImpl(PaymentLogicFragment.PaymentCallback target) {
        this.target = target;
    }

    public void onPaymentFinished() {
        target.onPaymentFinished();
    }

    public void onPaymentError(int errorCode) {
        target.onPaymentError(errorCode);
    }

    public void onPaymentError(int errorCode, String message) {
        target.onPaymentError(errorCode, message);
    }
}
