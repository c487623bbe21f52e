package com.belribex.lolicam;

/**
 * Opens the home screen again, so that its checks run again (the interval check's dialog).
 */
public class OnRetryListener implements ConfirmDialog.ClickListener {
    public final NavigationActivity activity;

    public OnRetryListener(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.recreate();
    }
}
