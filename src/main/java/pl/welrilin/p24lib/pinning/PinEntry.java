package pl.welrilin.p24lib.pinning;

/**
 * Class representing a single certificate fingerprint related to a particular host
 */
public class PinEntry {
    private String host;
    private String fingerprint;

    /**
     *
     * @param host Host URI without URL scheme (http or https)
     * @param fingerprint Cert fingerprint, presented as colon separated values of each byte, in hex representation
     */
    public PinEntry(String host, String fingerprint) {
        this.host = host;
        this.fingerprint = fingerprint;
    }

    public String getHost() {
        return host;
    }

    public String getFingerprint() {
        return fingerprint;
    }
}
