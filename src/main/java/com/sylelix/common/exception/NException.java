/*
 * Unchecked exception whose constructors are protected, so only subclasses and this package can
 * call them directly; other code obtains instances through the three createSimple factories, each
 * passing its arguments unchanged to RuntimeException.
 */
package com.sylelix.common.exception;

/**
 * Unchecked exception of the common library; created through the createSimple factories.
 */
public class NException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    protected NException( String message )
    {
        super( message );
    }

    protected NException( String message, Throwable cause )
    {
        super( message, cause );
    }

    protected NException( Throwable cause )
    {
        super( cause );
    }

    /**
     * Builds a new instance on every call; nothing is cached or shared.
     */
    public static NException createSimple( String message )
    {
        return new NException( message );
    }

    public static NException createSimple( String message, Throwable cause )
    {
        return new NException( message, cause );
    }

    public static NException createSimple( Throwable cause )
    {
        return new NException( cause );
    }
}
