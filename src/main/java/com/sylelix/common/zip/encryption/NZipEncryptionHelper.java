/*
 * Counts null, empty and whitespace-only passwords as empty, because trim removes surrounding
 * spaces before the length test.
 */
package com.sylelix.common.zip.encryption;

public class NZipEncryptionHelper
{
    public static boolean isPasswordEmpty( String password )
    {
        return password == null || password.trim().length() <= 0;
    }
}
