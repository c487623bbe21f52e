/*
 * Factory holds a Context and creates launchers. A launcher needs setTarget before show, which
 * builds a ConfirmDialogFragment from payment-result strings and adds it to the target's child
 * fragment manager. Both buttons end by dismissing: OK through the listener set here, close
 * through the fragment's own cancel handling.
 */
package com.belribex.lolicam;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Shows the dialog that tells of a successful payment, over the target fragment.
 */
public class DialogLauncher {

    public static class Factory {
        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        public DialogLauncher create() {
            return new DialogLauncher(context);
        }
    }

    public final Context context;
    public Fragment target;

    public DialogLauncher(Context context) {
        this.context = context;
    }

    public void setTarget(Fragment target) {
        this.target = target;
    }

    public void show() {
        final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString("extraTitle", context.getString(R.string.pay_result_title));
        args.putString("extraContent", context.getString(R.string.pay_result_content));
        // Empty tips make the tips view show no text.
        args.putString("extraTips", "");
        args.putString("extraOKText", context.getString(R.string.pay_result_ok));
        args.putString("extraCancelText", context.getString(R.string.pay_result_close));
        dialog.setArguments(args);
        // OK here only dismisses, so both buttons close the dialog the same way.
        dialog.onConfirmListener = new ConfirmDialogFragment.OnConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismissDialog(false);
            }
        };
        // Uses the target's child manager, so the dialog is owned by that fragment. A target left
        // null throws here.
        dialog.show(target.getChildFragmentManager(), "PayResultDialog");
    }
}
