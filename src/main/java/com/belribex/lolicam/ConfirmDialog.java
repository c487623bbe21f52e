package com.belribex.lolicam;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * A message with a confirm button and, when its text is given, a cancel button. Either button
 * closes the dialog; confirm then calls clickListener.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    public ClickListener clickListener;

    public interface ClickListener {
        void onConfirm();
    }

    public ConfirmDialog(Context context, String message, String cancelText, String confirmText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        bind(getWindow().getDecorView(), message, cancelText, confirmText, this);
    }

    /**
     * Fills a dialog_confirm layout; a null cancelText hides the cancel button.
     */
    public static void bind(View root, String message, String cancelText, String confirmText, View.OnClickListener listener) {
        ((TextView) root.findViewById(R.id.dialog_message)).setText(message);
        TextView cancel = root.findViewById(R.id.dialog_cancel);
        if (cancelText == null) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setText(cancelText);
            cancel.setOnClickListener(listener);
        }
        TextView confirm = root.findViewById(R.id.dialog_confirm);
        confirm.setText(confirmText);
        confirm.setOnClickListener(listener);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (view.getId() == R.id.dialog_confirm && clickListener != null) {
            clickListener.onConfirm();
        }
    }
}
