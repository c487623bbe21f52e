/*
 * Routes payment-result intents to a handler, then closes. onCreate and onNewIntent both call
 * handleIntent, which chooses the QWallet handler or the general PayHandler by URI scheme. Each
 * handler is created on first use and reused for later intents on this instance.
 */
package com.belribex.third_helper.pay_flutter.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.helper.core.pay.handler.QWalletPayHandler;
import app.helper.core.pay.handler.PayHandler;

public class PaymentCallbackActivity extends Activity {

  public PayHandler payHandler;
  public QWalletPayHandler walletHandler;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    handleIntent(getIntent());
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    handleIntent(intent);
  }

  public final void handleIntent(Intent intent) {
    // A null scheme skips startsWith and goes to PayHandler; a scheme like "qwalletxyz" matches
    // the prefix.
    if (intent.getScheme() != null && intent.getScheme().startsWith("qwallet")) { // QQ支付
      handleQWalletIntent(intent);
    } else {
      handlePayIntent(intent);
    }
  }

  public final void handleQWalletIntent(Intent intent) {
    if (walletHandler == null) {
      walletHandler = new QWalletPayHandler(this);
    }
    walletHandler.handleIntent(intent);
    // Finishing right after handing off leaves handling of the result to the handler.
    finish();
  }

  public final void handlePayIntent(Intent intent) {
    if (payHandler == null) {
      payHandler = new PayHandler(this);
    }
    payHandler.handleIntent(intent);
    finish();
  }

}
