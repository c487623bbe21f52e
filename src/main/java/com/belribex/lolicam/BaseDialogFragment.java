/*
 * A DialogFragment that keeps the dialog it creates. Callers can then ask whether it is showing,
 * and can close it with or without allowing state loss.
 */
package com.belribex.lolicam;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {
    /**
     * The dialog made in onCreateDialog; null before the fragment is shown.
     */
    public Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * With allowStateLoss true, the dismissal may happen after the activity has saved its state,
     * where dismiss() would throw.
     */
    public void dismissDialog(boolean allowStateLoss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }
}
