/*
 * Checked exception for failures reading entries from zip archives. Its four constructors pass
 * message and cause on to NCheckedException, and NZipWrongPasswordException extends it for
 * password problems.
 */
package com.sylelix.common.zip.encryption.exception;

import com.sylelix.common.exception.NCheckedException;

/**
 * Thrown when an entry cannot be read from an (encrypted) zip file.
 */
public class NZipEncryptedException extends NCheckedException
{
    private static final long serialVersionUID = -4050543181046549054L;

    public NZipEncryptedException()
    {
    }

    public NZipEncryptedException( String message, Throwable cause )
    {
        super( message, cause );
    }

    public NZipEncryptedException( String message )
    {
        super( message );
    }

    public NZipEncryptedException( Throwable cause )
    {
        super( cause );
    }
}
