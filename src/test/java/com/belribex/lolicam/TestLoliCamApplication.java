package com.belribex.lolicam;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric's stand-in for the manifest's Application (the "Test" prefix selects it): the host
 * has no native library directory, so Fresco's native loader is put in its test mode first.
 */
public class TestLoliCamApplication extends LoliCamApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
