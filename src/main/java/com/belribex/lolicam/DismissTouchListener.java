package com.belribex.lolicam;

import android.view.MotionEvent;
import android.view.View;

import com.belribex.anycam.binding.PaymentUIFragment;

/**
 * A tap on the payment screen's background leaves the screen, as the back key does.
 */
public class DismissTouchListener implements View.OnTouchListener {
    public final PaymentUIFragment fragment;

    public DismissTouchListener(PaymentUIFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.handleExit(true);
        }
        return true;
    }
}
