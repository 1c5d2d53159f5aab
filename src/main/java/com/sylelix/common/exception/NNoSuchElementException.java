package com.sylelix.common.exception;

/**
 * Thrown when a requested element does not exist.
 */
public class NNoSuchElementException extends NException
{
    private static final long serialVersionUID = 1L;

    public NNoSuchElementException( String message )
    {
        super( message );
    }
}
