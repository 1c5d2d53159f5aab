/*
 * Chooses the socket factory that HttpHelper installs as the HTTPS default.
 */
package pl.welrilin.p24lib.util;

import android.os.Build;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Provides factories to create SSL sockets.
 */
public class SslFactories {

    public static SSLSocketFactory createSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        // Android API levels 16 through 19 get LegacyTlsSocketFactory, and every other level gets
        // the default SSLContext's factory.
        if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT <= 19) {
            return new LegacyTlsSocketFactory();
        } else {
            return SSLContext.getDefault().getSocketFactory();
        }
    }
}
