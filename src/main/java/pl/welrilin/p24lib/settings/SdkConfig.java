/*
 * Certificate pinning is switched by a compile-time constant, fixed on, read through one getter.
 */
package pl.welrilin.p24lib.settings;

/**
 * Build-time configuration of the SDK.
 */
public class SdkConfig {

    private static final boolean CERTIFICATE_PINNING_ENABLED = true;

    public static boolean isCertificatePinningEnabled() {
        return CERTIFICATE_PINNING_ENABLED;
    }
}
