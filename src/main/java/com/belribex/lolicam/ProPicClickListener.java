package com.belribex.lolicam;

import android.view.View;

import com.belribex.anycam.binding.PaymentSubUIFragment;

/**
 * A tap on the pro picture pays for it: the picture's id becomes the tag that startPay tracks.
 */
public class ProPicClickListener implements View.OnClickListener {
    public final PaymentSubUIFragment.ProPicCallback callback;

    public ProPicClickListener(PaymentSubUIFragment.ProPicCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        PaymentSubUIFragment fragment = callback.fragment();
        fragment.thirdPartyTag = fragment.picId;
        fragment.startPay();
    }
}
