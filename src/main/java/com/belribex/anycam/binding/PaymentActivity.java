/*
 * Hosts the payment screen inside PaymentFragment. The static starters launch it only when the
 * boolean resource R.bool.j is true, with request code 9981 and either no transition or the u/v
 * animations. After setContentView, onCreate looks up the fragment by the tag "PaymentFragment",
 * so the fragment has to come from that layout. Activity results and the back key are passed to
 * the fragment.
 */
package com.belribex.anycam.binding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.belribex.lolicam.BaseActivity;
import com.belribex.lolicam.R;

public class PaymentActivity extends BaseActivity {

    public PaymentFragment paymentFragment;

    public static void startPayment(Activity activity, String intro) {
        // When the flag is false nothing starts, and the caller never receives a result for 9981.
        if (!activity.getResources().getBoolean(R.bool.j)) return;

        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra("startActivityFrom", intro);
        activity.startActivityForResult(intent, 9981);
        // Zero for both animations turns the transition off.
        activity.overridePendingTransition(0, 0);
    }

    public static void startPaymentWithAnim(Activity activity, String intro) {
        if (!activity.getResources().getBoolean(R.bool.j)) return;

        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra("startActivityFrom", intro);
        activity.startActivityForResult(intent, 9981);
        activity.overridePendingTransition(R.anim.u, R.anim.v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        paymentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.af);
        initFragment();
        initListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the fragment reports that it handled the exit. Every other
        // key returns false without going to super.
        return keyCode == KeyEvent.KEYCODE_BACK && paymentFragment.handleBackPressed(true);
    }

    public void initFragment() {
        setToolbarVisible(true, 1);
        paymentFragment = (PaymentFragment)getSupportFragmentManager().findFragmentByTag("PaymentFragment");
    }

    public void initListeners() {
    }
}
