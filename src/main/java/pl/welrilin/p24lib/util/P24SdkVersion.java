/*
 * Supplies a hard-coded SDK version string, returned unchanged on every call.
 */
package pl.welrilin.p24lib.util;

public class P24SdkVersion {

    public static String value() {
        return "3.5.54-android";
    }
}
