/*
 * Deep-copies an object by serializing it into an in-memory byte buffer and reading it straight
 * back, so the object and everything it references must be serializable.
 */
package com.sylelix.common.util;

import com.sylelix.common.exception.NException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Deep copies of serializable objects.
 */
public class NObjectCopy
{
    public static Object deepCopy( Object object )
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream( bytes );
            out.writeObject( object );
            out.close();
            ObjectInputStream in = new ObjectInputStream( new ByteArrayInputStream( bytes.toByteArray() ) );
            return in.readObject();
        }
        catch( Exception e )
        {
            // Any failure, such as an unserializable field or a class that cannot be loaded on
            // reading, is rethrown as an unchecked NException carrying the original cause.
            throw NException.createSimple( "Unable to copy object", e );
        }
    }
}
