package pl.welrilin.p24lib.codec;

import android.util.Base64;

/**
 * Encodes bytes for transport (Base64, no line breaks).
 */
public class ByteEncoder {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
