/*
 * Test screen that starts a payment with one of three methods and shows the result. A tap on any
 * child of pay_buttons shows a loading dialog, disables the buttons and posts the method number
 * and product to ORDER_URL. The server's reply is handed to PaymentManager.pay, which reports back
 * to this activity through onPaymentResult. A failed order request reports RESULT_FAILED through
 * the same method, so onPaymentResult is where the dialog is closed, the buttons are re-enabled
 * and the outcome is shown.
 */
package com.belribex.lolicam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ali.fixHelper;
import com.belribex.lolicam.payment.PaymentManager;
import com.belribex.lolicam.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class PaymentTestActivity extends BaseActivity implements View.OnClickListener, PaymentManager.PaymentCallback {
    /**
     * Endpoint that creates the order. Its response body is the input that PaymentManager.pay
     * receives.
     */
    static final String ORDER_URL = "https://pay-api.example/order/create";

    private LoadingDialog loadingDialog;
    /**
     * Shared by every click. This activity is passed to it as the PaymentCallback.
     */
    PaymentManager paymentManager = new PaymentManager();

    static {
        fixHelper.fixfunc(new int[]{355, 356, 357, 358, 359, 360, 361, 362, 363, 364, 365, 366, 367, 368});
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PaymentTestActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_test);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // Every child of pay_buttons gets this activity as its listener, so onClick must tell the
        // buttons apart by their view id.
        ViewGroup buttons = findViewById(R.id.pay_buttons);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            buttons.getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        // Nothing is loaded before a pay button asks the server for its order.
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Closes a loading dialog that is still showing before the activity's window goes away.
        // showLoading does nothing here if no dialog was ever created.
        showLoading(false);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each pay button has its own callback: alipay 1, WeChat 2, QQ wallet 3.
        int method = v.getId() == R.id.pay_wechat ? 2 : v.getId() == R.id.pay_qq ? 3 : 1;
        // The three callbacks differ only in the method number they report. An order error becomes
        // RESULT_FAILED with the exception's message, and a reply is passed on to pay with the
        // same method number.
        HttpCallback<String> callback;
        if (method == 1) {
            callback = new HttpCallback<String>() {
                static {
                    fixHelper.fixfunc(new int[]{3032, 3033, 3034});
                }

                @Override
                public void onError(HttpRequest request, Exception e, int id) {
                    onPaymentResult(1, PaymentManager.RESULT_FAILED, e.getMessage());
                }

                @Override
                public void onSuccess(String response, int id) {
                    paymentManager.pay(1, response, PaymentTestActivity.this);
                }
            };
        } else if (method == 2) {
            callback = new HttpCallback<String>() {
                static {
                    fixHelper.fixfunc(new int[]{3029, 3030, 3031});
                }

                @Override
                public void onError(HttpRequest request, Exception e, int id) {
                    onPaymentResult(2, PaymentManager.RESULT_FAILED, e.getMessage());
                }

                @Override
                public void onSuccess(String response, int id) {
                    paymentManager.pay(2, response, PaymentTestActivity.this);
                }
            };
        } else {
            callback = new HttpCallback<String>() {
                static {
                    fixHelper.fixfunc(new int[]{3017, 3018, 3019});
                }

                @Override
                public void onError(HttpRequest request, Exception e, int id) {
                    onPaymentResult(3, PaymentManager.RESULT_FAILED, e.getMessage());
                }

                @Override
                public void onSuccess(String response, int id) {
                    paymentManager.pay(3, response, PaymentTestActivity.this);
                }
            };
        }
        // For example, a tap on pay_qq sends method=3 and product=pro.
        Map<String, String> params = new HashMap<>();
        params.put("method", String.valueOf(method));
        params.put("product", getOrderInfo());
        // The dialog and the disabled buttons stay until onPaymentResult runs. This keeps a second
        // order from being started while one is pending.
        showLoading(true);
        setPayButtonEnabled(false);
        ApiClient.post(ORDER_URL, params, callback);
    }

    /**
     * Called both by the order callbacks on error and by PaymentManager. It undoes what onClick
     * set up, then writes the method, result code and message into pay_result.
     */
    @Override
    public void onPaymentResult(int method, int result, String msg) {
        showLoading(false);
        setPayButtonEnabled(true);
        // Once paid, there is nothing left to pay.
        setPayVisible(result != PaymentManager.RESULT_PAID);
        ((TextView) findViewById(R.id.pay_result)).setText(getString(R.string.payment_test_result, method, result, msg));
    }

    /**
     * The dialog is created on the first show and reused after that. Hiding before any show does
     * nothing.
     */
    private void showLoading(boolean show) {
        if (show) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.show();
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Walks the same children of pay_buttons as initView.
     */
    private void setPayButtonEnabled(boolean enabled) {
        ViewGroup buttons = findViewById(R.id.pay_buttons);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            buttons.getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * GONE takes the buttons out of the layout, so they no longer use any space.
     */
    private void setPayVisible(boolean visible) {
        findViewById(R.id.pay_buttons).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The product that the server makes the test order for.
     */
    private String getOrderInfo() {
        return "pro";
    }
}
