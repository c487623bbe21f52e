package com.belribex.lolicam;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Map;

import backend.BackendServer;
import okhttp3.Dispatcher;

/**
 * For tests and AppStart: the backend stand-in and waiting for ApiClient's requests.
 */
public final class Backend {

    /**
     * Runs the main looper until no request is in flight and nothing is left to run there.
     */
    public static void settle() throws InterruptedException {
        Dispatcher dispatcher = ApiClient.client.dispatcher();
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("requests still running");
            }
            Thread.sleep(5);
        }
    }

    /** The parameters of the last request to path, or null. */
    public static Map<String, String> last(String path) {
        Map<String, String> params = null;
        for (BackendServer.Record record : BackendServer.requests) {
            if (record.path.equals(path)) {
                params = record.params;
            }
        }
        return params;
    }
}
