/*
 * Adapts a JavaTLSV12SocketFactory to Apache HttpClient's SSLSocketFactory. The superclass is
 * built with a null key store, and socket layering is delegated to the wrapped factory. The host
 * name is then checked against the resulting socket using the superclass's verifier.
 */
package com.sylelix.epodroznik.android.webservice.client.tls1_2;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class ApacheTLSV12SocketFactory extends SSLSocketFactory {
    private JavaTLSV12SocketFactory factory;

    public ApacheTLSV12SocketFactory() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super((KeyStore)null);
        this.factory = new JavaTLSV12SocketFactory();
    }

    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) factory.createSocket(socket, host, port, autoClose);
        // A host name mismatch throws here, so the socket is never returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
}
