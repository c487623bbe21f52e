/*
 * Links the payment UI child with a view-less PaymentLogicFragment. onCreateView must run
 * initFragments before setupPayment: the first finds the UI child by tag and adds the logic
 * fragment to the activity, and the second gives the logic the UI as its view. The callback
 * methods wrap logic calls in the host's loading indicator, shown for a pay request and hidden on
 * finish or error. Activity results go first to the logic's result handlers; an unhandled result
 * is read with BindingActivity.parseResult, where a login leads on to purchase and a binding exits
 * the screen.
 */
package com.belribex.anycam.binding;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belribex.lolicam.ActivityResultHandler;
import com.belribex.lolicam.BaseActivity;
import com.belribex.lolicam.BaseFragment;
import com.belribex.lolicam.PaymentCallbackImpl;
import com.belribex.lolicam.PaymentLogicFragment;
import com.belribex.lolicam.R;
import com.belribex.lolicam.ResultHandlerMap;

public class PaymentFragment extends BaseFragment implements PaymentLogicFragment.PaymentCallback {
    public PaymentUIFragment           paymentUi;
    public PaymentLogicFragment        paymentLogic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bz, container, false);
        initFragments();
        setupPayment();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets paused and shows the host's loading indicator when the host is a BaseActivity.
        paused = true;
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity)activity).showLoading();
        }
    }

    public void initFragments() {
        paymentUi = (PaymentUIFragment) getChildFragmentManager().findFragmentByTag("PaymentUIFragment");
        // The intro text is the "startActivityFrom" extra that the PaymentActivity starters set,
        // so it is null if another caller started the host.
        paymentUi.setIntroduction(getActivity().getIntent().getStringExtra("startActivityFrom"));

        paymentLogic = new PaymentLogicFragment();
        paymentLogic.callback = new PaymentCallbackImpl(this);
        // Add the payment logic fragment without a view
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction txn = fm.beginTransaction();
        // Added to the activity's fragment manager, not the child manager, with a tag and no
        // container.
        txn.add(paymentLogic, "PaymentLogicFragment");
        txn.commit();
        // executePendingTransactions may throw IllegalStateException
        try {
            // This runs the add at once. If it throws, the exception is ignored and the committed
            // add stays queued.
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
        }
    }

    public void setupPayment(){
        paymentLogic.view = paymentUi;
    }

    /**
     * A child that shows pay results (the payment sub screen) gets them from paymentLogic.
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        // Children attached before initFragments creates paymentLogic are skipped, because
        // paymentLogic is still null then.
        if (childFragment instanceof PaymentLogicFragment.ResultListener && paymentLogic != null) {
            paymentLogic.resultListener = (PaymentLogicFragment.ResultListener) childFragment;
        }
    }

    @Override
    public void requestPay(int channel, String param) {
        // The indicator stays up until onPaymentFinished or onPaymentError hides it.
        showLoading();
        paymentLogic.requestPay(channel, param);
    }

    @Override
    public void loadProduct() {
        paymentLogic.loadProduct();
    }

    @Override
    public void onPayMethodSelected(int method) {
        // The chosen method becomes the pay channel, with no extra parameter.
        requestPay(method, null);
    }

    @Override
    public void onPayInfoRequested() {
        paymentLogic.loadPayInfo();
    }

    @Override
    public void onPaymentFinished() {
        hideLoading();
        paymentLogic.finishPayment();
    }

    public boolean handleBackPressed(boolean isFromKeyboard) {
        return paymentUi.handleExit(isFromKeyboard);
    }

    @Override
    public void onPaymentError(int errorCode) {
        onPaymentError(errorCode, null);
    }

    @Override
    public void onPaymentError(int errorCode, String message) {
        hideLoading();
        paymentLogic.reportError(errorCode, message);
    }

    public final void hideLoading() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity)activity).hideLoading();
        }
    }

    public final void showLoading() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity)activity).showLoading();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handlers are tried in index order, and the first one that returns true ends the search
        // and hides the loading indicator.
        ResultHandlerMap handlerMap = paymentLogic.resultHandlers;
        int size = handlerMap.handlers.size();
        boolean handled = false;
        for (int index = 0; index < size; index++) {
            int key = handlerMap.handlers.keyAt(index);
            ActivityResultHandler handler = handlerMap.handlers.get(key);
            if (handler != null && handler.handleResult(requestCode, resultCode, data)) {
                handled = true;
                break;
            }
        }
        if (handled) {
            hideLoading();
            return;
        }
        // An unhandled result is read as a login or binding outcome. For example, returning on
        // request code 1 with "loginSuc" refreshes the subtitle and starts the purchase, and 0
        // does nothing.
        switch (BindingActivity.parseResult(requestCode, resultCode, data)) {
            case 1: {
                paymentUi.updateSubtitle();
                paymentUi.purchase();
                break;
            }
            case 2: {
                handleBackPressed(false);
                break;
            }
        }
    }

}
