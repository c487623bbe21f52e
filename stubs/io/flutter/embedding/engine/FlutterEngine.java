// Stand-in for the Flutter engine: it runs no Dart and keeps the names of the plugins added to it.
package io.flutter.embedding.engine;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class FlutterEngine {
    private final Set<String> plugins = new LinkedHashSet<>();

    public FlutterEngine(Context context) {
    }

    public Set<String> getPlugins() {
        return plugins;
    }
}
