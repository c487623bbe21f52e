package com.belribex.lolicam;

import android.content.Context;

import com.belribex.pocketcam.BelribexApplication;

/**
 * The app's Application. Its statics are set in onCreate, so they are null until the app is
 * created.
 */
public class LoliCamApplication extends BelribexApplication {
    public static LoliCamApplication app;
    public static LoliCamApplication instance;
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        instance = this;
        context = getApplicationContext();
    }
}
