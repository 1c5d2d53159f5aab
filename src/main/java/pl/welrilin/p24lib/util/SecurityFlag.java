package pl.welrilin.p24lib.util;

/**
 * Security features of the library; {@link #SSL} on means a page with a certificate error can only be left.
 */
public enum SecurityFlag {

    SSL(true);

    private final boolean enabled;

    SecurityFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
