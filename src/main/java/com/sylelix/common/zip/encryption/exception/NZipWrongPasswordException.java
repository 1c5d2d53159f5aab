package com.sylelix.common.zip.encryption.exception;

/**
 * Thrown when trying to extract password-protected zip file with a password that is empty or incorrect.
 */
public class NZipWrongPasswordException extends NZipEncryptedException
{
    /**
     * Catch this before its parent NZipEncryptedException, or the parent clause takes it. Keep
     * this value fixed for serialized instances.
     */
    private static final long serialVersionUID = -7131190920646319729L;

    public NZipWrongPasswordException()
    {
    }

    public NZipWrongPasswordException( String message, Throwable cause )
    {
        super( message, cause );
    }

    public NZipWrongPasswordException( String message )
    {
        super( message );
    }

    public NZipWrongPasswordException( Throwable cause )
    {
        super( cause );
    }
}
