/*
 * Checked exception for the common library whose four constructors only hand the message, the
 * cause or both to Exception, so callers must catch or declare it.
 */
package com.sylelix.common.exception;

/**
 * Checked exception of the common library.
 */
public class NCheckedException extends Exception
{
    private static final long serialVersionUID = 1L;

    public NCheckedException()
    {
    }

    public NCheckedException( String message, Throwable cause )
    {
        super( message, cause );
    }

    public NCheckedException( String message )
    {
        super( message );
    }

    public NCheckedException( Throwable cause )
    {
        super( cause );
    }
}
