package com.sylelix.common.util.object;

/**
 * Mutable holder of one value, used to return an additional result from a method.
 */
public class NObjectWrapper<T>
{
    private T value;

    public T getValue()
    {
        return value;
    }

    public void setValue( T value )
    {
        this.value = value;
    }
}
