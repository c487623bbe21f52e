/*
 * Shows a confirm dialog whose message and two button texts travel in the fragment's arguments, so
 * they survive the fragment being recreated; ConfirmDialog.bind fills the layout and sends both
 * buttons' clicks back to onClick.
 */
package com.belribex.lolicam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The exit popup without an ad: cancel closes it, confirm closes it and calls closeListener.
 */
public class PopupDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Set by the caller after newInstance; when it is null, confirm only dismisses.
     */
    public CloseListener closeListener;

    public interface CloseListener {
        void onClose();
    }

    /**
     * The three texts are read back under the same keys in onCreateView.
     */
    public static PopupDialogFragment newInstance(String message, String cancelText, String confirmText) {
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("cancel", cancelText);
        args.putString("confirm", confirmText);
        PopupDialogFragment fragment = new PopupDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm, container, false);
        Bundle args = getArguments();
        ConfirmDialog.bind(view, args.getString("message"), args.getString("cancel"), args.getString("confirm"), this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Either button dismisses first; only the confirm button's id then reaches the listener.
        dismiss();
        if (view.getId() == R.id.dialog_confirm && closeListener != null) {
            closeListener.onClose();
        }
    }
}
