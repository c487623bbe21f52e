/*
 * A confirmation dialog fragment whose title, content, tips and button texts all come from its
 * argument Bundle. The OK button only reports to onConfirmListener, which decides whether to
 * close, while cancel dismisses without allowing state loss.
 */
package com.belribex.lolicam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows the texts of its arguments (extraTitle, extraContent, extraTips, extraOKText,
 * extraCancelText). OK calls onConfirmListener; cancel closes the dialog.
 */
public class ConfirmDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public OnConfirmListener onConfirmListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.confirm_dialog_fragment, container, false);
        setText(view, R.id.confirm_title, "extraTitle");
        setText(view, R.id.confirm_content, "extraContent");
        setText(view, R.id.confirm_tips, "extraTips");
        setText(view, R.id.confirm_ok, "extraOKText").setOnClickListener(this);
        setText(view, R.id.confirm_cancel, "extraCancelText").setOnClickListener(this);
        return view;
    }

    /**
     * Needs setArguments before the view is made. A missing key gives null from getString, and the
     * TextView then shows empty text.
     */
    private TextView setText(View view, int id, String key) {
        TextView textView = view.findViewById(id);
        textView.setText(getArguments().getString(key));
        return textView;
    }

    @Override
    public void onClick(View v) {
        // OK does not dismiss by itself, so the listener must close the dialog. It must also be
        // set before any click, or this throws.
        if (v.getId() == R.id.confirm_ok) {
            onConfirmListener.onConfirm();
        } else {
            // With only OK and cancel given this listener, any click other than OK is cancel.
            dismissDialog(false);
        }
    }
}
