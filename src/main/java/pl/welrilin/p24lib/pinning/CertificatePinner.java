package pl.welrilin.p24lib.pinning;

import android.net.Uri;

import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

import pl.welrilin.p24lib.settings.SdkConfig;
import pl.welrilin.p24lib.util.P24Constants;

/**
 * Performs certificates checks.
 */
public class CertificatePinner {
    /**
     * Set of servers whose URI was found in PinStore and which have been positively verified
     */
    private static List<String> trustedHosts = new ArrayList<>();

    /**
     * Null until setPins runs with pinning enabled. While null, every host counts as not pinned
     * and is allowed.
     */
    private static PinStore pinStore;

    /**
     * Sets the pins which should be checked. If pinning is enabled, stores all provided pins in a PinStore.
     *
     * @param pinArray array of pins (host, fingerprint) to be checked
     */
    public static void setPins(PinEntry[] pinArray) {
        // With pinning disabled the store is never created, so checks pass for all hosts.
        if (SdkConfig.isCertificatePinningEnabled()) {
            pinStore = PinStore.of(pinArray);
        }
    }

    /**
     * Checks whether pins have been set
     * @return true if pins data is available
     */
    private static boolean isPinningActive() {
        return pinStore != null;
    }

    /**
     * Returns true if an URI action should be allowed
     * @param uri URI checked for certificate validity
     * @return true if certiticate is valid
     */
    public static boolean isTrustedUri(Uri uri) {
        try {
            String host = uri.getHost();

            // Hosts not in the store, and hosts already verified this session, skip the network
            // check and are allowed below.
            if (isPinned(host)) {
                // Opens a separate connection to the host alone. The path, query and port of the
                // URI are not used.
                HttpsURLConnection conn = (HttpsURLConnection) new URL(P24Constants.HTTPS.toString() + uri.getHost()).openConnection();

                // Reading the content type makes the connection send its request, so server
                // certificates become available. A null content type blocks the request.
                if (conn.getContentType() != null) {
                    return checkServerCertificates(conn, host);
                } else {
                    return false;
                }
            }

        } catch (Exception e) {
            // Any failure, including network errors or a non-HTTPS connection, blocks the request.
            e.printStackTrace();
            return false;
        }

        // Host is not pinned - return allowed
        return true;
    }

    /**
     * Checks if a host is marked for certificate pinning and has not been confirmed in current session
     * @return true if host is listed in the PinStore and not yet trusted
     */
    public static boolean isPinned(String host) {
        // Once a host is trusted it is never rechecked for the life of the process.
        return isPinningActive() && pinStore.getHosts().contains(host) && !trustedHosts.contains(host);
    }

    /**
     * Take a single server certificate and check it against a pinned certificate fingerprint
     *
     * @param cert X509Certificate to be verified
     * @return true if this single certificate matches fingerprint
     * @throws NoSuchAlgorithmException
     * @throws CertificateEncodingException
     */
    private static boolean matchesCertificate(X509Certificate cert, String expectedFingerprint) throws NoSuchAlgorithmException, CertificateEncodingException {
        String actualFingerprint = CertFingerprint.fingerprintOf(cert);

        System.out.println("Server: " + actualFingerprint + " - " + expectedFingerprint);

        // Exact string comparison, so pins must use the same case and colon layout that
        // fingerprintOf produces.
        return actualFingerprint.equals(expectedFingerprint);
    }

    /**
     * Perform certificate verification on existing HTTPS connection
     *
     * @param conn URL connection
     * @return true if a server certificate matches a known fingerprint
     */
    public static boolean verifyConnection(HttpsURLConnection conn) {
        try {
            String host = conn.getURL().getHost();
            if (!isPinned(host)) {
                return true;
            }

            // The connection must already be connected, otherwise getServerCertificates throws and
            // this returns false.
            return checkServerCertificates(conn, host);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private static boolean checkServerCertificates(HttpsURLConnection conn, String host) throws NoSuchAlgorithmException, CertificateEncodingException, SSLPeerUnverifiedException {
        // isPinned has already confirmed the host is in the store, so this list is non-null. Any
        // certificate in the chain matching any pin for the host is enough.
        for (String fingerprint : pinStore.getFingerprints(host)) {
            for (Certificate cert : conn.getServerCertificates()) {
                if (matchesCertificate((X509Certificate) cert, fingerprint)) {
                    markTrusted(host);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Marks a host as trusted during current session
     */
    private static void markTrusted(String host) {
        if (!trustedHosts.contains(host)) {
            trustedHosts.add(host);
        }
    }

}
