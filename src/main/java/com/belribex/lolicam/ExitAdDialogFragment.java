/*
 * Shows the exit ad picture whose url newInstance puts in the "image" argument, and routes taps on
 * the picture, close and exit views to one ExitAdListener. newInstance keeps the host activity in
 * a plain field rather than the arguments. onCreateView loads the picture through Fresco's
 * SimpleDraweeView and sets this fragment as the click listener of all three views. onClick then
 * picks the callback by view id.
 */
package com.belribex.lolicam;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The exit dialog with the interstitial ad: tapping the picture calls onConfirm, close calls
 * onDismiss, exit calls onExit and then also finishes the host activity it was made for.
 */
public class ExitAdDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public ExitAdListener clickListener;
    public Activity host;

    public interface ExitAdListener {
        void onExit();

        void onDismiss();

        void onConfirm();
    }

    public static ExitAdDialogFragment newInstance(Activity host, String image) {
        Bundle args = new Bundle();
        args.putString("image", image);
        ExitAdDialogFragment fragment = new ExitAdDialogFragment();
        fragment.setArguments(args);
        fragment.host = host;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exit_ad, container, false);
        SimpleDraweeView image = view.findViewById(R.id.exit_ad_image);
        image.setImageURI(getArguments().getString("image"));
        image.setOnClickListener(this);
        view.findViewById(R.id.exit_ad_close).setOnClickListener(this);
        view.findViewById(R.id.exit_ad_exit).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, every tap is ignored, exit included, so the host is not finished
        // either.
        if (clickListener == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.exit_ad_image) {
            clickListener.onConfirm();
        } else if (id == R.id.exit_ad_close) {
            clickListener.onDismiss();
        } else {
            clickListener.onExit();
            // The listener runs first; the host is finished only when newInstance was given one.
            if (host != null) {
                host.finish();
            }
        }
    }

    /**
     * Unlike dismiss, this does not throw when the host has already saved its state.
     */
    public void dismissAd() {
        dismissAllowingStateLoss();
    }
}
