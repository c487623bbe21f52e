package com.belribex.lolicam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ali.fixHelper;
import com.belribex.lolicam.payment.PaymentManager;
import com.belribex.lolicam.widget.LoadingDialog;

/**
 * This activity is its own click handler and its own PaymentManager callback. Results arrive in
 * onPaymentResult as a method, a result code and a message.
 */
public class PaymentTestActivity extends BaseActivity implements View.OnClickListener, PaymentManager.PaymentCallback {
    private LoadingDialog loadingDialog;
    /**
     * Each activity instance gets its own PaymentManager, created before onCreate runs.
     */
    private PaymentManager paymentManager = new PaymentManager();

    static {
        fixHelper.fixfunc(new int[]{355, 356, 357, 358, 359, 360, 361, 362, 363, 364, 365, 366, 367, 368});
    }

    /**
     * Starts without extra flags, so the new activity joins the caller's task.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PaymentTestActivity.class));
    }

    @Override
    protected native void onCreate(@Nullable Bundle savedInstanceState);

    @Override
    protected native void initView();

    @Override
    protected native void initData();

    @Override
    protected native void onStart();

    @Override
    protected native void onStop();

    @Override
    protected native void onResume();

    @Override
    protected native void onPause();

    @Override
    protected native void onDestroy();

    @Override
    public native void onClick(View v);

    @Override
    public native void onPaymentResult(int method, int result, String msg);

    private native void showLoading(boolean show);

    private native void setPayButtonEnabled(boolean enabled);

    private native void setPayVisible(boolean visible);

    private native String getOrderInfo();
}
