/*
 * Receives payment callback intents when the activity is created and when a running instance gets
 * a new one, sends each to a QWallet handler or the default payment handler by its URI scheme,
 * then closes the activity. Both handlers are created on first need and kept in fields, so a
 * reused instance keeps them.
 */
package com.belribex.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belribex.lolicam.PaymentApi;
import com.belribex.lolicam.PaymentApiImpl;
import com.belribex.lolicam.PaymentIntentHandler;
import com.belribex.lolicam.PaymentResultListener;
import com.belribex.lolicam.QWalletCallbackHandler;
import com.belribex.lolicam.QWalletResultListener;

public class PaymentCallbackActivity extends Activity {
    public PaymentIntentHandler paymentHandler;
    public QWalletCallbackHandler qWalletHandler;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.handleCallback(this.getIntent());
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this callback rather than the
        // launching one.
        this.setIntent(intent);
        this.handleCallback(intent);
    }

    public final void handleCallback(final Intent intent) {
        // Intents with a "qwallet" scheme go to the QWallet handler, all others to the default payment handler
        if (intent.getScheme() != null && intent.getScheme().startsWith("qwallet")) {
            if (this.qWalletHandler == null) {
                this.qWalletHandler = new QWalletCallbackHandler(this);
            }
            this.qWalletHandler.api.handleIntent(intent, new QWalletResultListener(this.qWalletHandler));
        }
        else {
            if (this.paymentHandler == null) {
                this.paymentHandler = new PaymentIntentHandler(this);
            }
            // The cast below throws ClassCastException if the handler's api is not a
            // PaymentApiImpl.
            PaymentApi api = this.paymentHandler.api;
            PaymentResultListener listener = new PaymentResultListener(this.paymentHandler);
            ((PaymentApiImpl) api).handleIntent(intent, listener);
        }
        // Runs after either branch, so every callback closes the activity once it is handed off.
        this.finish();
    }
}
