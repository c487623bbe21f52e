package com.belribex.lolicam;

/**
 * Stores an "app_start" event with the app version; stored events are uploaded when the home
 * screen opens.
 */
public class StartupCallback {
    public final NavigationActivity activity;

    public StartupCallback(NavigationActivity activity) {
        this.activity = activity;
    }

    public void onStartup() {
        EventStore.record(activity, "app_start", LoliCamApplication.getVersionName());
    }
}
