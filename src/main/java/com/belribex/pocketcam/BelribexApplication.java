/*
 * Application class whose onCreate only defers to FlutterApplication.
 */
package com.belribex.pocketcam;

import io.flutter.app.FlutterApplication;

public class BelribexApplication extends FlutterApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
