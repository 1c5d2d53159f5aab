package pl.welrilin.p24lib.settings;

/**
 * Settings of the SDK: the Chrome version that the web views report at least.
 */
public class SdkSettings {

    private static final SdkSettings INSTANCE = new SdkSettings();

    private String chromeVersion = "90.0.4430.91";

    public static SdkSettings getInstance() {
        return INSTANCE;
    }

    public String getChromeVersion() {
        return chromeVersion;
    }
}
