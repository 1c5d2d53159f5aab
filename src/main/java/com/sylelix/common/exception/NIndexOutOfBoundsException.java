package com.sylelix.common.exception;

/**
 * Thrown when an index is outside of a collection's range.
 */
public class NIndexOutOfBoundsException extends NException
{
    private static final long serialVersionUID = 1L;

    public NIndexOutOfBoundsException( Throwable cause )
    {
        super( cause );
    }
}
