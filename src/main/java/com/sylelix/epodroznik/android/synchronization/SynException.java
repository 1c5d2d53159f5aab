/*
 * A checked exception that wraps another exception as its cause, with no message of its own.
 */
package com.sylelix.epodroznik.android.synchronization;

public class SynException extends Exception
{
    public SynException(Exception ex) {
        initCause(ex);
    }
}
