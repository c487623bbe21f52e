package com.belribex.lolicam;

import android.content.Context;

import com.belribex.pocketcam.BelribexApplication;
import com.facebook.drawee.backends.pipeline.Fresco;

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
        Fresco.initialize(this);
    }

    /**
     * True once an account has signed in (ProUtils.getUserId is not empty).
     */
    public boolean isLogin() {
        return !ProUtils.getUserId(this).isEmpty();
    }
}
