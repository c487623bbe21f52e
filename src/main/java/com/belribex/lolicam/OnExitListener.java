package com.belribex.lolicam;

/**
 * Closes the home screen (the signature check's dialog).
 */
public class OnExitListener implements ConfirmDialog.ClickListener {
    public final NavigationActivity activity;

    public OnExitListener(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }
}
