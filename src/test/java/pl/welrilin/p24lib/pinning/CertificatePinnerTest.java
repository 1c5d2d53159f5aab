/*
 * Tests certificate pinning with one self-signed certificate. Pins for two hosts are set
 * statically on CertificatePinner. Then PinningWebViewClient and verifyConnection are checked
 * against connections that report that certificate as the server's. Passing verification for a
 * pinned host changes what the web view client does.
 */
package pl.welrilin.p24lib.pinning;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Base64;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith( RobolectricTestRunner.class )
public class CertificatePinnerTest
{
    /** A self-signed certificate and its SHA-1 fingerprint as openssl prints it. */
    private static final String CERTIFICATE = "MIIBEjCBuQIUUq7xjqWtqqqsptcfv1hR+wUevSUwCgYIKoZIzj0EAwIwDDEKMAgGA1UEAwwBcDAeFw0yNjEyMTEwMDE1NDZaFw0y"
            + "NjEyMTIwMDE1NDZaMAwxCjAIBgNVBAMMAXAwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAASrhVl1u8MWx333sz4KaEvJV56fbjnmwgYIVzQuS1/dWgD9P1GKC3JB"
            + "HYdvWDpPSqo1IF51XYE7NBHRntav6p+jMAoGCCqGSM49BAMCA0gAMEUCIQDCgYM1wnmAmGkqrdQyXpjNhViAxtLlRP4ZbVG/Ld+0/QIgGzv7xRvdOZZRDEv3o58Z"
            + "NCJKks9RyPHaHEbWOlufHKg=";
    private static final String FINGERPRINT = "fc:78:46:13:95:38:53:5d:4b:41:83:0c:13:03:17:3a:03:31:3a:67";

    /** A connection to the host that shows the certificate. */
    private static HttpsURLConnection showing( String host ) throws Exception
    {
        // The certificate is parsed as X.509 from its Base64 text for each connection.
        final Certificate certificate = CertificateFactory.getInstance( "X.509" )
                .generateCertificate( new ByteArrayInputStream( Base64.getDecoder().decode( CERTIFICATE ) ) );
        // An HttpsURLConnection that never connects: only getServerCertificates returns data, and
        // the other members return null or false or do nothing.
        return new HttpsURLConnection( new URL( "https://" + host + "/" ) ) {
            @Override
            public Certificate[] getServerCertificates()
            {
                return new Certificate[] { certificate };
            }

            @Override
            public String getCipherSuite()
            {
                return null;
            }

            @Override
            public Certificate[] getLocalCertificates()
            {
                return null;
            }

            @Override
            public void disconnect()
            {
            }

            @Override
            public boolean usingProxy()
            {
                return false;
            }

            @Override
            public void connect()
            {
            }
        };
    }

    @Test
    public void pinnedHostIsBlockedUntilItShowsAPinnedCertificate() throws Exception
    {
        // localhost is pinned to this certificate's fingerprint, and pinned.invalid to a value
        // that cannot match it.
        CertificatePinner.setPins( new PinEntry[] { new PinEntry( "localhost", FINGERPRINT ), new PinEntry( "pinned.invalid", "00:11" ) } );
        PinningWebViewClient client = new PinningWebViewClient();
        // Before localhost has been verified, the client returns a response of its own for the
        // request, so the page is blocked.
        assertNotNull( client.shouldInterceptRequest( null, "https://localhost/trnRequest/T1" ) );

        // A pinned host showing a certificate that does not match fails; a host with no pin
        // passes; localhost with the matching certificate passes.
        assertFalse( CertificatePinner.verifyConnection( showing( "pinned.invalid" ) ) );
        assertTrue( CertificatePinner.verifyConnection( showing( "unpinned.invalid" ) ) );
        assertTrue( CertificatePinner.verifyConnection( showing( "localhost" ) ) );
        // After localhost has passed verification, the client no longer intercepts its requests.
        assertNull( client.shouldInterceptRequest( null, "https://localhost/trnRequest/T1" ) );
    }
}
