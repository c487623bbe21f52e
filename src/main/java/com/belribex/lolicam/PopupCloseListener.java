package com.belribex.lolicam;

/**
 * The exit popup's confirm: leaves the home screen by the platform back handling.
 */
public class PopupCloseListener implements PopupDialogFragment.CloseListener {
    public final NavigationActivity activity;

    public PopupCloseListener(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        AnalyticsUtils.track(activity, "main_exit");
        activity.superOnBackPressed();
    }
}
