/*
 * Produces a certificate fingerprint for CertificatePinner by hashing the certificate's encoded
 * bytes with the digest algorithm named by a constant. It formats each hash byte with a format
 * constant and joins the results with colons.
 */
package pl.welrilin.p24lib.pinning;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;

import pl.welrilin.p24lib.util.P24Constants;

/**
 * Fingerprint helper for CertificatePinner
 */
class CertFingerprint {


    /**
     * Calculates X509 certificate fingerprint (hash of the encoded certificate)
     */
    static String fingerprintOf(Certificate cert) throws NoSuchAlgorithmException, CertificateEncodingException {
        MessageDigest digest = MessageDigest.getInstance(P24Constants.ALGORITHM_1.toString());
        byte[] hash = digest.digest(cert.getEncoded());
        // The capacity assumes two characters per byte plus one colon between each pair of bytes.
        // For example, a 20-byte hash gives 40 + 19 = 59 characters.
        StringBuilder hexString = new StringBuilder(hash.length * 2 + hash.length - 1);

        for (int i = 0; i < hash.length; i++) {
            hash[i] &= 0xff;
            hexString.append(String.format(P24Constants.FORMAT_1.toString(), hash[i]));
            // A colon is added only between bytes, so the string never ends with one.
            if (i < hash.length - 1) {
                hexString.append(':');
            }
        }

        return hexString.toString();
    }
}
