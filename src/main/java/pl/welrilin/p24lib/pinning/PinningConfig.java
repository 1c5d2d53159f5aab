/*
 * Holds a fixed table of host and fingerprint pins, with two entries for the first host and three
 * for the second, so each host accepts any of several certificates. initPins hands the table to
 * CertificatePinner, which keeps it only when SdkConfig has pinning enabled.
 */
package pl.welrilin.p24lib.pinning;

public class PinningConfig {
    private static boolean initialized;

    private static final PinEntry[] PINNED_CERTIFICATES = new PinEntry[] {
            new PinEntry("secure.welrilin.pl", "7e:2f:3a:4f:8f:e8:fa:8a:57:30:ae:ca:02:96:96:63:7e:98:6f:3f"),
            new PinEntry("secure.welrilin.pl", "9e:84:8f:52:57:5c:6b:1a:69:d6:ab:62:e0:28:8b:fa:d4:a5:56:4e"),
            new PinEntry("ssl.welrilin.pl", "ae:c1:3c:dd:5e:a6:a3:99:8a:ec:14:ac:33:1a:d9:6b:ed:bb:77:0f"),
            new PinEntry("ssl.welrilin.pl", "40:ce:f3:04:6c:91:6e:d7:ae:55:7f:60:e7:68:42:82:8b:51:de:53"),
            new PinEntry("ssl.welrilin.pl", "1c:58:a3:a8:51:8e:87:59:bf:07:5b:76:b7:50:d4:f2:df:26:4f:cd"),
    };

    /**
     * Initializes the pinning module.
     */
    public static void initPins() {
        // The flag is set even when setPins stored nothing because pinning was disabled. After
        // that, every later call is a no-op, including one made after pinning is enabled.
        if (!initialized) {
            CertificatePinner.setPins(PINNED_CERTIFICATES);
            initialized = true;
        }
    }


}
