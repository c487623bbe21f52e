// Stand-in for the common SDK's configuration: holds the mode and version the app sets.
package lib.common.config;

public final class SdkConfig {
    private static int mode;
    private static String version;

    public static void setMode(int value) {
        mode = value;
    }

    public static int getMode() {
        return mode;
    }

    public static void setVersion(String value) {
        version = value;
    }

    public static String getVersion() {
        return version;
    }
}
