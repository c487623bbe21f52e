package com.belribex.lolicam;

import com.belribex.anycam.binding.PaymentUIFragment;
import com.belribex.lolicam.widget.AutoScaleViewPager;

/**
 * Hands the banner's page changes to the payment screen.
 */
public class PageChangeDispatcher implements AutoScaleViewPager.OnPageChangedListener {
    public final PaymentUIFragment owner;

    public PageChangeDispatcher(PaymentUIFragment owner) {
        this.owner = owner;
    }
}
