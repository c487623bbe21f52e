// Stand-in for Flutter's generated plugin registrant: adds this app's own plugins by name.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add("login_helper");
        flutterEngine.getPlugins().add("pay_flutter");
    }
}
