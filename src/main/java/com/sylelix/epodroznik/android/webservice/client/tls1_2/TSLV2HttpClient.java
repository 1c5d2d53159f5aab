/*
 * A DefaultHttpClient whose connection manager maps http to the plain socket factory on port 80
 * and https to ApacheTLSV12SocketFactory on port 443.
 */
package com.sylelix.epodroznik.android.webservice.client.tls1_2;

import java.security.GeneralSecurityException;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;

/**
 * HTTP client whose https connections use TLS 1.2 (for systems where it is not enabled by default).
 */
public class TSLV2HttpClient extends DefaultHttpClient {

    @Override
    protected ClientConnectionManager createClientConnectionManager() {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        try {
            registry.register(new Scheme("https", new ApacheTLSV12SocketFactory(), 443));
        } catch (GeneralSecurityException e) {
            // Rethrown unchecked because this override cannot declare checked exceptions, so a
            // client without the https factory fails when it is built.
            throw new IllegalStateException("TLS 1.2 socket factory unavailable", e);
        }
        // SingleClientConnManager manages a single connection, so requests through this client
        // share it one at a time.
        return new SingleClientConnManager(getParams(), registry);
    }
}
